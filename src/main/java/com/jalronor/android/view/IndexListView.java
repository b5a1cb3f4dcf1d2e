/*
 * Shows a horizontal strip of playlist items with a selector frame, tracks the selected item and
 * scrolls the strip toward a newly selected one. onFinishInflate finds the list and selector and
 * attaches listeners. setData then sizes the layout, builds the adapter once and selects position
 * 1. Key presses and selectItem go through smoothSelect, which computes a pixel distance, clamps
 * it and posts a scroll or snap runnable. updateSelection then reads the playlist and item index
 * for the new position.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.LoadQueue;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.view.widget.MRHorizontalListView;

import java.util.ArrayList;

public class IndexListView extends RelativeLayout {
	/**
	 * Layout sizes in unscaled units, each passed through ErrorReporter.scale before use.
	 * getItemWidth, getItemHeight and getCenterLeft repeat the same literals, so a change here
	 * must be made there too.
	 */
	private final int itemWidth = 840;
	private final int itemHeight = 474;
	private final int containerWidth = 957;
	private final int containerHeight = 591;
	private final int offsetLeft = 482;
	MRHorizontalListView listView = null;
	LinearLayout selectorLayout = null;
	com.jalronor.android.adapter.IndexAdapter adapter = null;
	IndexListListener listener = null;
	/**
	 * Starts at 1 and setData resets it to 1. The left key only moves from positions above 1.
	 */
	int selectedPosition = 1;
	ShortVideoPlayList playList = null;
	private int playPosition = -1;
	private AdapterView.OnItemSelectedListener itemSelectedListener = new SelectionListener(this);
    /**
     * State shared with the scroll runnables: scrollSteps and scrollRemaining are both set to
     * duration / scrollSpeed, so a duration of 200 gives 20 steps.
     */
    int scrollSteps = 0;
    int scrollRemaining = 0;
    int scrollSpeed = 10;
    int leftPadding = ErrorReporter.scale(offsetLeft);
    /**
     * Signed pixel distance to move, clamped to plus or minus one screen width.
     */
    int scrollOffset = 0;
	public IndexListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public IndexListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public IndexListView( Context context )
	{
		super( context );
	}

	Runnable scrollRunnable = new ScrollRunnable(this);

	public static int getItemWidth()
	{
		return ErrorReporter.scale( 840 );
	}

	private View getChildViewAt( int index )
	{
		// Children exist only for laid-out items, so the adapter index is shifted by the first
		// visible position. Returns null for an item scrolled out of view.
		int displayIndex = index - listView.getFirstVisiblePosition();
		View v = null;
		if ( displayIndex >= 0 && displayIndex < listView.getChildCount() )
		{
			v = listView.getChildAt(displayIndex);
		}
		return v;
	}

	public static int getItemHeight()
	{
		return ErrorReporter.scale( 474 );
	}
    Runnable snapRunnable = new SnapRunnable(this);
	/**
	 * In touch mode a call for the already selected item still re-aligns it, while key mode
	 * ignores it. Both paths cancel preloading and any pending scroll or snap first, so only one
	 * animation is queued.
	 */
	private void smoothSelect( int itemIndex, int duration )
	{
		if ( this.isInTouchMode() )
		{
			if ( adapter != null && ! adapter.isSpacer( itemIndex ) && itemIndex < adapter.getCount() )
			{
				adapter.cancelPreload();
				removeCallbacks( scrollRunnable );
				removeCallbacks( snapRunnable );
				View v = getChildViewAt( itemIndex );
				// For a visible target the offset is its left edge minus the inset. For example,
				// an item at 700 px with a 482 px inset gives 218.
				if ( v != null )
					scrollOffset = v.getLeft() - leftPadding;
				else
				{
					// Target is off screen: estimate from the current item's position
					View vCur = getChildViewAt( selectedPosition );
					int offset = adapter.getOffsetBetween( this.selectedPosition, itemIndex );
					scrollOffset = offset + ( vCur == null ? 0 : vCur.getLeft() - leftPadding );
				}
				// Scroll at most one screen width
				if ( scrollOffset > ErrorReporter.screenWidth() )
				{
					scrollOffset = ErrorReporter.screenWidth();
				}
				else if ( scrollOffset < -ErrorReporter.screenWidth() )
				{
					scrollOffset = -ErrorReporter.screenWidth();
				}
				// Integer division: a duration below scrollSpeed gives 0 steps and takes the snap
				// path, as selectItem does with smooth false.
				scrollRemaining =duration/ scrollSpeed;
				scrollSteps = scrollRemaining;
				if ( scrollRemaining == 0 )
				{
					post( snapRunnable );
				}
				else
				{
					post( scrollRunnable );
				}
				
				// Only a change of index reloads the selection info, so re-aligning the current
				// item does not fire the listener again.
				if ( itemIndex != selectedPosition )
				{
					selectedPosition = itemIndex;
					updateSelection();
				}
			}
		}
		else if ( adapter != null && ! adapter.isSpacer( itemIndex ) && itemIndex != selectedPosition && itemIndex < adapter.getCount() )
		{
			adapter.cancelPreload();
			removeCallbacks( scrollRunnable );
			removeCallbacks( snapRunnable );
			// Key mode does no child lookup and takes the adapter's distance between the two items
			// as the whole offset. This presumes the current item already sits at the inset.
			scrollOffset = adapter.getOffsetBetween( this.selectedPosition, itemIndex );
			if ( scrollOffset > ErrorReporter.screenWidth() )
			{
				scrollOffset = ErrorReporter.screenWidth();
			}
			else if ( scrollOffset < -ErrorReporter.screenWidth() )
			{
				scrollOffset = -ErrorReporter.screenWidth();
			}
			scrollRemaining = duration / scrollSpeed;
			scrollSteps = scrollRemaining;
			if ( scrollRemaining == 0 )
			{
				post( snapRunnable );
			}
			else
			{
				post( scrollRunnable );
			}
			selectedPosition = itemIndex;
			updateSelection();
		}
	}
	
	private void updateSelection()
	{
		if ( adapter != null )
		{
			// getItemInfo is read as a pair: the playlist at index 0 and the item's index within
			// it at index 1. refreshSelection uses both.
			Object[] r = adapter.getItemInfo( selectedPosition );
			playList = (ShortVideoPlayList) r[0];
			playPosition = (Integer)r[1];
			// In touch mode the selection listener is called directly, with a null view and id 0.
			if ( this.isInTouchMode() )
			{
				this.itemSelectedListener.onItemSelected( listView, null, selectedPosition, 0 );
			}
		}
	}
	
	public final int getPositionOf( ShortVideoPlayList list, int position )
	{
		int r = -1;
		if ( adapter != null )
			r = adapter.getPositionOf( list, position );
		return r;
	}
	public final void selectItem( int position, boolean smooth )
	{
		// Smooth selection uses 200, which is 20 steps at the default scrollSpeed of 10. Otherwise
		// 0 forces a snap.
		smoothSelect( position, smooth ? 200 : 0 );
	}
	
	public static int getCenterLeft()
	{
		// Left edge of an item centred in its container: the inset plus half the spare width. If
		// scale left values unchanged, this would be 482 + (957 - 840) / 2 = 482 + 58 = 540.
		return ErrorReporter.scale( 482 ) + ( ( ErrorReporter.scale( 957 ) - ErrorReporter.scale( 840 ) ) / 2 );
	}
	
	public final void setListener( IndexListListener listen )
	{
		this.listener = listen;
	}
	
	public final void setData( ArrayList<ShortVideoPlayList> shortVideoPlayLists )
	{
		// -1 is MATCH_PARENT. The height is the container height plus the dp_100 space.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
		params.width = -1;
		int space = getContext().getResources().getDimensionPixelSize( R.dimen.dp_100 );
		params.height = ErrorReporter.scale( containerHeight ) + space;
		setLayoutParams( params);
		// The selector box is its measured size minus the space plus the item size. Its margins
		// centre that box within the container slot at offsetLeft, and vertically on an item that
		// starts below the space. Its first child is resized to exactly one item.
		if ( selectorLayout != null )
		{
			int w = selectorLayout.getWidth() - space + ErrorReporter.scale( itemWidth );
			int h = selectorLayout.getHeight() - space + ErrorReporter.scale( itemHeight );
			View child = selectorLayout.getChildAt( 0 );
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)child.getLayoutParams();
			p.width = ErrorReporter.scale( itemWidth );
			p.height = ErrorReporter.scale( itemHeight );
			child.setLayoutParams( p );
			params = (RelativeLayout.LayoutParams)selectorLayout.getLayoutParams();
			params.leftMargin = ErrorReporter.scale( offsetLeft ) + ( ( ErrorReporter.scale( containerWidth ) - w) / 2 );
			params.topMargin = space + ( ( ErrorReporter.scale( itemHeight ) - h ) / 2 );
			selectorLayout.setLayoutParams( params );
		}
		// The adapter is built only on the first call. Later calls keep it, so the list passed
		// then is not handed to the adapter.
		if ( adapter == null )
		{
			adapter = new com.jalronor.android.adapter.IndexAdapter( ErrorReporter.scale( itemWidth ), ErrorReporter.scale( itemHeight ), ErrorReporter.scale( containerWidth ), ErrorReporter.scale( containerHeight ), ErrorReporter.scale( offsetLeft ), shortVideoPlayLists );
			listView.setAdapter(adapter);
		}
		// Opens the load queue to every index and resumes it.
		LoadQueue.getInstance().setRange( 0, Integer.MAX_VALUE );
		LoadQueue.getInstance().resume();
		if ( listView != null )
		{
			// Each call returns the strip to item 1 at the inset and shows the selector.
			selectedPosition = 1;
			updateSelection();
			leftPadding = ErrorReporter.scale( offsetLeft );
			listView.setSelectionFromLeft( selectedPosition, leftPadding );
			if ( selectorLayout != null )
				selectorLayout.setVisibility( View.VISIBLE );
		}
	}
	
	public final boolean handleKey( int keyCode, int keyAction )
	{
		if ( adapter != null )
		{
			// Preloading of the selected item's neighbours starts when a left or right key is
			// released and is cancelled when one is pressed.
			if ( keyAction == KeyEvent.ACTION_UP )
			{
				if ( adapter != null && ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) )
					adapter.preload( selectedPosition - 1, selectedPosition + 1 );
			}
			else if ( keyAction == KeyEvent.ACTION_DOWN )
			{
				if ( adapter != null && ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) )
					adapter.cancelPreload();
			}
		}
		if ( keyAction == KeyEvent.ACTION_DOWN )
		{
			// Moves right unless the selection is within the last two indices, and skips one
			// spacer. With 10 items, 7 goes to 8 (or to 9 past a spacer), while 8 stays put.
			if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
			{
				int pos = selectedPosition;
				if ( adapter != null && pos < adapter.getCount() - 2 )
				{
					++pos;
					if ( adapter.isSpacer( pos ) )
					{
						++pos;
					}
				}
				if ( pos != selectedPosition )
				{
					smoothSelect( pos, 200 );
				}
				// The press is consumed even when the selection cannot move.
				return true;
			}
			if ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
			{
				int pos = selectedPosition;
				// Mirrors the right move: it skips one spacer, so from 2 a spacer at 1 leads to 0.
				if ( adapter != null && pos > 1 )
				{
					--pos;
					if ( adapter.isSpacer( pos ) )
					{
						--pos;
					}
				}
				if ( pos != selectedPosition )
				{
					smoothSelect( pos, 200 );
				}
				return true;
			}
		}
		// Enter or centre acts on release and clicks the selected item through the list.
		if ( ( keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ) && keyAction == KeyEvent.ACTION_UP )
		{
			listView.performItemClick( null, selectedPosition, 0 );
			return true;
		}
		return false;
	}

	public final int getListTop()
	{
		return this.getTop() + listView.getTop();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	public final void refreshSelection()
	{
		if ( adapter != null )
		{
			if ( this.playList != null && this.playPosition >= 0 )
			{
				// Finds the playing item's index after the data change. A different index is
				// reached with duration 0, which is a snap.
				int pos = adapter.getPositionOf( this.playList, this.playPosition );
				adapter.notifyDataSetChanged();
				if ( pos != selectedPosition )
				{
					smoothSelect( pos, 0 );
				}
			}
		}
	}

	/** The list that plays: the strip goes to its playing item. */
	public final void setPlayList( ShortVideoPlayList list )
	{
		if ( list != null && adapter != null )
			selectItem( getPositionOf( list, list.getCurrentPos() ), true );
	}

	public final com.jalronor.android.model.ShortVideoPlayList getPlayList()
	{
		return this.playList;
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		listener = null;
		// Pending scroll and snap runnables are removed so they do not run on a detached view.
		removeCallbacks( scrollRunnable );
		removeCallbacks( snapRunnable );
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Skipped in the layout editor, so the list and selector stay null there.
		if ( isInEditMode() == false )
		{
			selectorLayout = (LinearLayout) findViewById( R.id.ListViewSelector );
			listView = (MRHorizontalListView) findViewById(R.id.ListView);
			listView.setOnFocusChangeListener( new FocusListener(this) );
			listView.setOnScrollListener( new ScrollListener(this) );
			listView.setOnItemClickListener( new ItemClickListener(this) );
			listView.setOnItemSelectedListener( itemSelectedListener );
			listView.setOnKeyListener(new ListKeyListener(this));
		}
	}
}
