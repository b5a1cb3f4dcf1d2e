/*
 * Forwards adapter selection to HomeContentView.selectTab with the selected position. Losing the
 * selection changes nothing.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final HomeContentView homeContent;

	HomeItemSelectedListener(HomeContentView homeContent)
	{
		this.homeContent = homeContent;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		homeContent.selectTab(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{

	}
}
