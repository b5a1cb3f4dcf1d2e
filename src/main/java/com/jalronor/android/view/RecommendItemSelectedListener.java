/*
 * Switches the recommend view to the page at each newly selected adapter position. When nothing is
 * selected, the current page stays as it is.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class RecommendItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final HomeRecommendView recommendView;
	RecommendItemSelectedListener(HomeRecommendView recommendView)
	{
		this.recommendView = recommendView;		
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		recommendView.switchPage(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
		
	}
	
}
