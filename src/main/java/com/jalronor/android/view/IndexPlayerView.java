/*
 * Hosts the video player and switches it between three layouts. Mode 0 fills the screen with the
 * controller, mode 1 sits at item size over the strip, and mode 2 is taller, keeps the aspect
 * ratio and fades in the info overlay. onFinishInflate finds the overlay and player view,
 * setVideoLayout stores the geometry, and schedulePlay records a pending playlist and item that
 * playItem or playSchedule later start. startPlayback creates the PlayerManager on first use.
 * release, suspend and resume tear it down and restore the saved position. getCurrentPosition,
 * which returns -1 when nothing plays, is the shared test for whether the pending item is already
 * playing.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.stat.PlayEvent;
import com.belnovio.android.stat.PlaySessionType;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerCallback;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerModeListener;

import java.util.Iterator;

public class IndexPlayerView extends FrameLayout implements MRObserver
{
	private PlayerManager player = null;
	private OverlayPlayerController overlay = null;
	private com.jalronor.android.view.player.PlayerController controller = null;
	private com.jalronor.android.view.player.PlayerView playerView = null;
	private View overlayView = null;
	private int videoWidth;
	private int videoHeight;
	private int baseTopMargin;
	private int baseLeftMargin;
	private int expandedHeight;
	private int slideOffset;
	private PlayerModeListener modeListener;
	ShortVideoPlayList playList = null;
	/**
	 * Set once setVideoLayout has run. Until then playSchedule computes the layout and resume does
	 * nothing.
	 */
	private boolean hasLayout = false;
	/**
	 * Current layout mode, 0, 1 or 2. It starts at 1 and is changed only in applyLayout.
	 */
	int mode = 1;
	/**
	 * Playlist and index the strip last asked to play. playItem ignores calls that do not match
	 * them.
	 */
	int pendingPosition = -1;
	private ShortVideoPlayList pendingList = null;
	private Runnable playRunnable = new PlayRunnable(this);
	private Runnable delayedPlayRunnable = new DelayedPlayRunnable(this);
	/**
	 * Position saved by suspend, or 0 when nothing was prepared. resume writes it into the start
	 * item unless it is still -1.
	 */
	private int savedPosition = -1;
	private boolean restoring = false;

	public IndexPlayerView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public IndexPlayerView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public IndexPlayerView( Context context )
	{
		super( context );
	}

	final RelativeLayout.LayoutParams applyLayout( int m )
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		if ( m == 0 )
		{
			layoutParams.setMargins( 0, 0, 0, 0 );
			layoutParams.width = ErrorReporter.screenWidth();
			layoutParams.height = ErrorReporter.screenHeight();
		}
		else if ( m == 1 )
		{
			// Mode 1 is the item size at the strip's position, moved down by the current slide
			// offset.
			layoutParams.width = videoWidth;
			layoutParams.height = videoHeight;
			layoutParams.topMargin = baseTopMargin + slideOffset;
			layoutParams.leftMargin = baseLeftMargin;
		}
		else if ( m == 2 )
		{
			// Mode 2 keeps the aspect ratio at expandedHeight, at the bottom left. For example,
			// height 600 with an 840 by 474 video gives width 600 * 840 / 474 = 1063.
			layoutParams.height = expandedHeight;
			layoutParams.width = ( layoutParams.height * videoWidth ) / videoHeight;
			layoutParams.topMargin = ErrorReporter.screenHeight() - layoutParams.height;
			layoutParams.leftMargin = 0;
		}
		setLayoutParams( layoutParams );
		// Fade the overlay in when entering mode 2 and out when leaving it
		if ( m != mode && ( mode == 2 || m == 2 ) )
		{
			// The overlay is made visible before fading so the fade-in shows. Fill-after keeps the
			// end alpha.
			boolean show = m == 2;
			if ( overlayView != null )
			{
				overlayView.setVisibility( View.VISIBLE );
				overlayView.clearAnimation();
				AlphaAnimation animation;
				if ( show )
					animation = new AlphaAnimation( 0.0f, 1.0f );
				else
					animation = new AlphaAnimation( 1.0f, 0.0f );
				animation.setFillAfter( true );
				animation.setDuration( 200 );
				overlayView.startAnimation( animation );
			}
		}
		// mode changes only after the old value was compared above, and the listener then gets the
		// new mode.
		mode = m;
		if ( modeListener != null )
			modeListener.setListFocusable( mode );
		return layoutParams;
	}

	private void updateInfo()
	{
		// Text is filled only when there is a current item. The background is reset to the default
		// colour and reloaded in the background either way, so overlayView must be set first.
		FVideo video = (FVideo) (playList == null ? null : playList.getCurrentItem());
		if ( video != null )
		{
			TextView titleTextView = (TextView) overlayView.findViewById( R.id.TitleTextView );
			TextView tagTextView = (TextView) overlayView.findViewById( R.id.TagTextView );
			TextView durationTextView = (TextView) overlayView.findViewById( R.id.DurationTextView );
			titleTextView.setText( video.title );
			tagTextView.setText( video.category );
			durationTextView.setText( video.dur > 0 ? Utility.getTimeString( video.dur ) : "" );
		}
		ImageView bgImageView = (ImageView) overlayView.findViewById( R.id.OverlayLayoutBg );
		bgImageView.setImageResource( R.color.color_default_bg );
		Utility.runInBackground( new BackgroundLoadTask(this, bgImageView) );
	}

	final int getCurrentPosition()
	{
		int currentPos = -1;
		// -1 unless the playlist has playable items and the player exists and is not stopped.
		if ( playList != null && playList.getPlayCount() > 0 && player != null && player.isStopped() == false )
			currentPos = playList.getCurrentPos();
		return currentPos;
	}

	public final void release()
	{
		// Both play runnables are dropped so nothing restarts the released player. startPlayback
		// builds a new one.
		removeCallbacks( playRunnable );
		removeCallbacks( delayedPlayRunnable );
		if ( player != null )
		{
			player.stop();
			player.release();
			player = null;
		}
		if ( controller != null )
			controller.setPlayerManager( (PlayerManager) null );
		if ( overlay != null )
			overlay.setPlayerManager( (PlayerManager) null );
	}

	public final void setSlideOffset( int offset )
	{
		if ( slideOffset != offset )
		{
			// The old offset is kept because sliding back animates by its negative.
			final int lastOffset = slideOffset;
			slideOffset = offset;
			clearAnimation();
			// Only the small, visible player animates. With a positive offset it slides down by
			// that offset; otherwise it slides up by the previous one, so going from 50 to 0 moves
			// it 50 px up.
			if ( mode == 1 && getVisibility() == View.VISIBLE )
			{
				TranslateAnimation translateAnimation;
				if ( slideOffset > 0 )
					translateAnimation = new TranslateAnimation( 0.0f, 0.0f, 0.0f, (float) slideOffset );
				else
					translateAnimation = new TranslateAnimation( 0.0f, 0.0f, 0.0f, (float) -lastOffset );
				translateAnimation.setFillAfter( true );
				translateAnimation.setDuration( 150 );
				translateAnimation.setAnimationListener( new SlideAnimationListener(this) );
				startAnimation( translateAnimation );
			}
		}
	}

	public final void setVideoLayout( int videoWidth, int videoHeight, int baseTopMargin, int baseLeftMargin, int expandH )
	{
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		this.baseTopMargin = baseTopMargin;
		this.baseLeftMargin = baseLeftMargin;
		this.expandedHeight = expandH;
		// Mode 1 is applied with the new sizes before hasLayout is set.
		applyLayout( 1 );
		hasLayout = true;
	}

	public final void setOverlayView( View layout )
	{
		overlayView = layout;
	}

	public final void playItem( ShortVideoPlayList plist, int itemPosition )
	{
		// Requests for anything but the pending item are dropped.
		if ( pendingList != plist || pendingPosition != itemPosition )
			return;
		// Choosing the item already playing switches to full screen instead of restarting it.
		if ( pendingList == playList && getCurrentPosition() == pendingPosition )
		{
			setMode( 0 );
			return;
		}
		if ( Utility.checkRealNetwork() == false )
		{
			ErrorReporter.showNetworkError();
			return;
		}
		playList = pendingList;
		// Every item's position is zeroed and playRunnable runs at once, after any posted copy is
		// removed.
		Iterator iterator = playList.getItems().iterator();
		while ( iterator.hasNext() )
		{
			((FVideo) iterator.next()).position = 0;
		}
		playList.setCurrentPos( pendingPosition );
		removeCallbacks( playRunnable );
		playRunnable.run();
		setMode( 1 );
	}

	public final void setPlayList( ShortVideoPlayList plist, boolean startFromTop )
	{
		// Null or empty lists are ignored. Otherwise the list restarts from item 0 with all
		// positions zeroed.
		if ( plist != null && plist.getPlayCount() != 0 )
		{
			if ( Utility.checkRealNetwork() == false )
			{
				ErrorReporter.showNetworkError();
				return;
			}
			playList = plist;
			Iterator iterator = playList.getItems().iterator();
			while ( iterator.hasNext() )
			{
				((FVideo) iterator.next()).position = 0;
			}
			playList.setCurrentPos( 0 );
			removeCallbacks( playRunnable );
			startPlayback(startFromTop);
			// When the expanded view was waiting for the item now playing, it shrinks back to mode
			// 1.
			if ( mode == 2 && plist == pendingList )
			{
				if ( pendingPosition == getCurrentPosition() )
					setMode( 1 );
			}
		}
	}

	public final void setModeListener( PlayerModeListener listen )
	{
		modeListener = listen;
	}

	public final void startPlayback(boolean setmode)
	{
		if ( playList != null )
		{
			// Until the native libraries are loaded, or while checkNetwork fails but
			// checkRealNetwork succeeds, a task is posted and nothing else happens. When both
			// checks fail, the network error is shown.
			if ( NativeLibManager.allLoaded() == false )
			{
				Utility.postInUIThread( new WaitForReadyTask(this), 0 );
				return;
			}
			if ( Utility.checkNetwork() == false )
			{
				if ( Utility.checkRealNetwork() )
				{
					Utility.postInUIThread( new NetworkRetryTask(this), 0 );
					return;
				}
				ErrorReporter.showNetworkError();
				return;
			}
			final PlayItem startItem = playList.getStartItem();
			if ( startItem != null )
			{
				// The background turns transparent except in mode 0, where setMode made it black.
				if ( isCollapsed() == false )
					setBackgroundColor( getResources().getColor( R.color.color_transparent ) );
				setVisibility( View.VISIBLE );
				MoliStatHelper.recordPlayEvent( startItem.getSessionId(), PlayEvent.WillPlay, PlaySessionType.Play_VodPlayList, startItem, playList );
				if ( player == null )
				{
					// The first playback casts the Context to PlayerCallback, so the hosting
					// Context must implement it. Later calls reset the existing manager and give
					// it the new list.
					player = new PlayerManager( this.getContext(), (PlayerCallback) getContext(), playerView );
					overlay.setPlayerManager( player );
					if ( controller != null )
						controller.setPlayerManager( player );
					player.setup( playList, overlay );
					player.play();
				}
				else
				{
					player.reset();
					player.setPlayList( playList );
				}
				startItem.position = 0;
				if(setmode)
				{
					// Mode 1 when nothing is pending or the pending item is the one now playing,
					// mode 2 otherwise.
					setMode( ( pendingList == null || ( playList == pendingList && pendingPosition == getCurrentPosition() ) ? 1 : 2 ) );
				}
				updateInfo();
			}
		}
	}

	public final boolean handleKeyEvent( KeyEvent e )
	{
		boolean handled;
		// The player's key handler gets the event first, then the controller if it is visible.
		// Back and menu are handled here only when both decline.
		if ( ( player == null || player.getKeyHandler() == null || player.getKeyHandler().handleKeyEvent( e ) == false ) && ( controller == null || controller.getVisibility() != View.VISIBLE || controller.handleKeyEvent( e ) == false ) )
		{
			if ( e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP && controller != null && controller.getVisibility() == View.VISIBLE )
			{
				// When hideControls returns false, back leaves full screen for mode 1.
				if ( controller.hideControls() == false )
					setMode( 1 );
				handled = true;
			}
			else if ( e.getKeyCode() == KeyEvent.KEYCODE_MENU && e.getAction() == KeyEvent.ACTION_UP && controller != null && controller.getVisibility() == View.VISIBLE )
			{
				controller.onMenuKey();
				handled = true;
			}
			else
				handled = false;
		}
		else
			handled = true;
		return handled;
	}

	public final void setMode( int m )
	{
		// Calls while the view is not visible are ignored and the mode stays as it was.
		if ( getVisibility() == View.VISIBLE )
		{
			if ( m == 0 )
			{
				setBackgroundColor( getResources().getColor( R.color.color_black ) );
				// The controller is inflated once, added to fill this view and then reused. The
				// player's target moves from the overlay to the controller.
				if ( controller == null )
				{
					controller = (com.jalronor.android.view.player.PlayerController) LayoutInflater.from( getContext() ).inflate( R.layout.player_controller, null );
					controller.setPlayerManager( player );
					addView( controller, -1, -1 );
				}
				controller.setActive( true );
				overlay.setVisibility( View.GONE );
				if ( player != null )
				{
					player.setTarget( controller );
				}
			}
			else if ( mode == 0 )
			{
				// Leaving full screen: mode still holds the old value here. A prepared but paused
				// player is resumed, and the target returns to the overlay.
				if ( player != null && player.isPrepared() && player.isPlaying() == false )
				{
					player.resume();
					controller.setStatus( PlayerStatus.Playing );
				}
				controller.hideControls();
				controller.setActive( false );
				overlay.setVisibility( View.VISIBLE );
				if ( player != null )
				{
					player.setTarget( overlay );
				}
			}
			// The overlay is told the size the layout now has.
			RelativeLayout.LayoutParams lp = applyLayout( m );
			if ( controller != null )
				controller.updateLayout();
			overlay.setDisplaySize( lp.width, lp.height );
		}
	}

	public final void schedulePlay( ShortVideoPlayList plist, int itemPosition )
	{
		// A repeat of the pending pair, or a negative index, changes nothing.
		if ( itemPosition != pendingPosition || pendingList != plist )
		{
			if ( itemPosition >= 0 )
			{
				pendingList = plist;
				pendingPosition = itemPosition;
				removeCallbacks( delayedPlayRunnable );
				// While something plays, choosing the playing item posts delayedPlayRunnable after
				// 1000 ms, and any other item expands mode 1 to mode 2. When nothing plays, the
				// pair is only stored for playSchedule.
				if ( getCurrentPosition() >= 0 )
				{
					if ( pendingPosition == getCurrentPosition() && playList == pendingList )
						postDelayed( delayedPlayRunnable, 1000 );
					else if ( mode == 1 )
						setMode( 2 );
				}
			}
		}
	}

	public final boolean isCollapsed()
	{
		return mode == 0;
	}

	public final boolean isExpanded()
	{
		return mode == 2;
	}

	public final ShortVideoPlayList getPlayList()
	{
		return playList;
	}

	public final void refresh()
	{
		// Shrinks back to mode 1 when the pending item is the one playing, then refreshes the
		// overlay.
		if ( mode == 2 && pendingPosition == getCurrentPosition() && playList == pendingList )
			setMode( 1 );
		updateInfo();
	}

	public final void suspend()
	{
		// The position is saved before release stops the player. Full screen is taken down
		// directly and laid out as mode 1, which also sets mode to 1, before the view is hidden.
		restoring = true;
		if ( player != null && player.isStopped() == false && player.isPrepared() )
			savedPosition = player.getPosition();
		else
			savedPosition = 0;
		release();
		if ( isCollapsed() )
		{
			controller.hideControls();
			controller.setActive( false );
			overlay.setVisibility( View.VISIBLE );
			applyLayout( 1 );
		}
		setVisibility( View.INVISIBLE );
	}

	public final void resume()
	{
		// After setVideoLayout has run, the saved position goes into the start item and
		// playRunnable is posted after 1000 ms, unless the network check fails.
		if ( hasLayout )
		{
			if ( playList != null )
			{
				PlayItem item = playList.getStartItem();
				if ( item != null && savedPosition != -1 )
					item.position = savedPosition;
			}
			removeCallbacks( playRunnable );
			if ( Utility.checkRealNetwork() == false )
			{
				ErrorReporter.showNetworkError();
				return;
			}
			postDelayed( playRunnable, 1000 );
		}
		restoring = false;
	}

	public final PlayItem getStartItem()
	{
		// The cast requires the current item to be an FVideo.
		return player != null ? (FVideo)player.getCurrentItem() : null;
	}

	/**
	 * The screen is laid out: the small player takes its place over the strip's middle item (once),
	 * and the item scheduled last plays when nothing plays yet.
	 */
	public final void playSchedule()
	{
		if ( hasLayout == false )
		{
			IndexListView list = (IndexListView) getRootView().findViewById( R.id.IndexListView );
			// The strip's top without the date panel's slide (its margin holds it at once), which
			// the player adds by itself (setSlideOffset).
			int listTop = ( (RelativeLayout.LayoutParams) list.getLayoutParams() ).topMargin + list.listView.getTop() - slideOffset;
			setVideoLayout( IndexListView.getItemWidth(), IndexListView.getItemHeight(), listTop, IndexListView.getCenterLeft(), ErrorReporter.scale( 600 ) );
		}
		// Plays the pending item only when nothing is playing.
		if ( pendingList != null && getCurrentPosition() < 0 )
			playItem( pendingList, pendingPosition );
	}

	/** The list to play could not be loaded. */
	public final void showLoadError()
	{
		ErrorReporter.reportError();
	}

	public final void hideAndReset()
	{
		release();
		// setMode runs while the view is still visible, since it ignores calls on a hidden view.
		setMode( 1 );
		setVisibility( View.INVISIBLE );
	}

	@Override
	public void notify( String name, Object sender, Object data )
	{
		if ( "notify_fliptopic_readytoplay".equals( name ) )
		{
			// The work is handed to Utility.runInUIThread.
			Utility.runInUIThread( new ReadyToPlayTask(this) );
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		// Registered while attached. On detach it is removed and the overlay and listener
		// references are dropped.
		ObserverManager.getInstance().addObserver( "notify_fliptopic_readytoplay", this );
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		ObserverManager.getInstance().removeObserver( this );
		overlayView = null;
		modeListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if ( isInEditMode() == false )
		{
			// startPlayback and setMode use overlay directly, so the layout must contain these
			// ids.
			overlay = (OverlayPlayerController) findViewById( R.id.PlayerController );
			playerView = (com.jalronor.android.view.player.PlayerView) findViewById( R.id.PlayerView );
		}
	}
}
