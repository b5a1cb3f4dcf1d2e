/*
 * Once inflated outside the layout editor, looks up the EmptyView text view and registers a
 * LoadMoreListener through setLoadMoreThreshold.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnobex.android.R;
import com.jalronor.android.view.widget.MRListView;

public class LocalAppListView extends MRListView {
	private TextView emptyView;
	
	public LocalAppListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}
	
	public LocalAppListView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}
	
	public LocalAppListView( Context context )
	{
		super( context );
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if ( isInEditMode() == false )
		{
			emptyView = (TextView)findViewById( R.id.EmptyView );
			// getDimensionPixelSize converts the dp_96 dimension to whole pixels for the
			// threshold.
			this.setLoadMoreThreshold( getContext().getResources().getDimensionPixelSize( R.dimen.dp_96), new LoadMoreListener(this) );
		}
	}
}
