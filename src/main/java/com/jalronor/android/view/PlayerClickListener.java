/*
 * Routes each click on the player's controls by comparing the clicked view with the player view's
 * fields. The player area switches display style. prevButton and actionThree advance the session,
 * and the pause buttons toggle playback and broadcast the new state. The favourite buttons toggle
 * the stored favourite and all three icons. The tiles, tags and remaining actions send numbered
 * events with the current feed to the style listener. Several branches record a stat action first,
 * and each branch does nothing when the session or listener it needs is null.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeed;

final class PlayerClickListener implements View.OnClickListener
{
	final HomePlayerView playerView;
	
	PlayerClickListener(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void onClick(View view)
	{
		if (view == playerView.playerArea)
		{
			// Style changes are ignored unless a session exists and has not finished.
			if (playerView.session != null && !playerView.session.isFinished())
			{
				MoliStatHelper.recordAction("click_fullscreen", "");
				if (playerView.styleListener != null)
				{
					// style 1 becomes 2 only when center play is allowed, style 2 becomes 0
					int style = playerView.getStyle();
					if (style == 1)
						style = AppConfig.isAllowCenterPlay() ? 2 : 0;
					else if (style == 2)
						style = 0;
					// A new style of 2 on a non-TV device fires event 33 with the feed instead of
					// event 15. For example, from style 1 with center play allowed, a non-TV
					// device gets event 33, while a TV gets event 15 with style 2.
					if (style == 2 && !Utility.isTV())
						playerView.styleListener.handleEvent(33, playerView, playerView.playList == null ? null : playerView.playList.getFeed());
					else
						playerView.styleListener.handleEvent(15, this, style);
				}
			}
		}
		else if (view == playerView.prevButton || view == playerView.actionThree)
		{
			if (playerView.session != null)
			{
				MoliStatHelper.recordAction("click_next", "");
				// The result of playNext is not checked here. Unlike nextTileOne, this branch does
				// not fall back to index 0.
				playerView.session.playNext(1);
			}
			
			// The guide observer is notified on every click of these buttons, even when there is
			// no session.
			ObserverManager.getInstance().notify("notify_functionguideview_handleevent", "playnextbuttonclick", true);
		}
		else if (view == playerView.nextButton || view == playerView.overlayFirst)
		{
			// Toggling needs a session that is prepared and not finished. Clicks before that do
			// nothing.
			if ((playerView.session != null) && !playerView.session.isFinished() && playerView.session.isPrepared())
			{
				MoliStatHelper.recordAction("click_pause", "");
				if (playerView.session.isPlaying())
					playerView.session.pause(true);
				else
					playerView.session.resume();
				// isPlaying is read after the toggle, so observers receive the new playing state.
				ObserverManager.getInstance().notify("notify_playstate_changed", null, playerView.session.isPlaying());
			}
		}
		else if (view == playerView.favoriteButton || view == playerView.overlaySecond ||  view == playerView.actionTwo)
		{
			if (playerView.currentVideo != null)
			{
				// Favourites are looked up and deleted by video id. All three icon views switch
				// together, so they match the stored state.
				if (!FVideoFavorite.hasFavorite(playerView.currentVideo.id))
				{
					FVideoFavorite.insertFavorite(playerView.currentVideo);
					playerView.favoriteButton.setImageResource(R.drawable.player_favorite);
					playerView.overlaySecond.setImageResource(R.drawable.player_favorite);
					playerView.actionTwo.setImageResource(R.drawable.player_control_collect_y);
					DisplayUtil.showToast(R.string.favorite_success);
				}
				else
				{
					FVideoFavorite.deleteFavorite(playerView.currentVideo.id);
					playerView.favoriteButton.setImageResource(R.drawable.player_unfavorite);
					playerView.overlaySecond.setImageResource(R.drawable.player_unfavorite);
					playerView.actionTwo.setImageResource(R.drawable.player_control_collect_n);
					DisplayUtil.showToast(R.string.unfavorite_success);
				}
			}
		}
		else if (view == playerView.nextTileOne)
		{
			if (playerView.session != null)
			{
				MoliStatHelper.recordAction("click_next", "");
				// If playNext(1) reports failure, playback restarts at index 0.
				boolean success = playerView.session.playNext(1);
				if (!success)
					playerView.session.playAt(0);
			}
		}
		else if (view == playerView.actionFour)
		{
			if (playerView.styleListener != null)
				playerView.styleListener.handleEvent(31, playerView, playerView.playList == null ? null : playerView.playList.getFeed());
		}
		else if (view == playerView.tagOne || view == playerView.tagTwo)
		{
			// Tags carry their feed as the view tag. A tag that is not an FVideoFeed makes the
			// click a no-op.
			Object object = view.getTag();
			if (playerView.styleListener != null && object != null && object instanceof FVideoFeed)
			{
				MoliStatHelper.recordAction("click_tag", ((FVideoFeed)object).getId());
				playerView.styleListener.handleEvent(32, playerView, (FVideoFeed)object);
			}
		}
		else if (view == playerView.nextTileTwo)
		{
			// Event 17 is sent only with a non-null feed, while the other events here accept null.
			if (playerView.playList != null && playerView.playList.getFeed() != null && playerView.styleListener != null)
				playerView.styleListener.handleEvent(17, playerView, playerView.playList.getFeed());
		}
		else if (view == playerView.overlayThird || view == playerView.actionOne)
		{
			if (playerView.session != null && !playerView.session.isFinished())
			{
				if (playerView.styleListener != null)
				{
					// When center play is not allowed, tempFocus records the clicked view before
					// event 33 is fired.
					if (!AppConfig.isAllowCenterPlay())
						playerView.tempFocus.rememberFocus(view);
					playerView.styleListener.handleEvent(33, playerView, playerView.playList == null ? null : playerView.playList.getFeed());
				}
			}
		}
	}

}
