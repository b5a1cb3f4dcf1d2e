/*
 * Holds a PlayerManager, set by setPlayerManager and null while no session is attached, and guards
 * every call to it with a null check. The session pushes status changes into setStatus: Opening
 * resets the bar for the new item, and the first Playing after that sets up the progress bar
 * exactly once, tracked by readyItem. A single hideTask runnable is shared by every path that
 * shows or hides the bar, so each one cancels the pending hide before posting a new one. The
 * getFunctionItemNNNN getters build FunctionItemData lists from the current item, and
 * applyFunction later reads back the chosen value under the same tag.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItem.PlayItemSubType;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.ScrollSubtitleData.ScrollSubtitleItemData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;

import java.io.File;
import java.util.ArrayList;

/**
 * Controls over the playing video, full screen (the player screen, or the home player's style 0).
 * As a session's target it shows the session's state: the spinner and status text while a video
 * opens, the bottom bar (BottomView: the title, the progress, and for a live channel its number
 * and guide) and a live channel's scrolling ad text. While active it takes the keys: OK pauses
 * and resumes, or opens the channel list of a live channel; LEFT and RIGHT seek along the
 * progress bar; UP and DOWN open the episode list (a live channel's channel list); the bottom bar
 * shows for five seconds after each. MENU opens the menu (PlayerMenu) of the functions below and
 * BACK closes it. getInstance() is the controller the current session shows on. The player
 * screen (PlayerActivity) also sends it the media keys as commands (sendCommand), BACK and MENU
 * (handleBackKey, onMenuKey) and messages to show (showMessage).
 *
 * The menu's functions, by the tag PlayerMenu gives each: 1012 the play list (its episodes, or a
 * live channel's channel list), 1041 a web video's lists, 1042 the item's sources (a source that
 * is still a page gives its link, whose column is 1040), 1039 the definition, 1038 the speed,
 * 1015 the decoder, 1009 the subtitle, 1032 a live channel's source, 1033 switching a failing
 * live channel to its next source, 1034 a live channel's favourite. The menu itself fixes the
 * meaning of 1012, 1041, 1040/1042 (links) and 1034; the others are this app's reading of their
 * place in the menu. 1016, 1017, 1018 and 1022 are on none of the menu's lists.
 */
public class PlayerController extends RelativeLayout implements PlayerTarget, PlaybackController {
	public static PlayerController getInstance() {
		PlayerManager manager = PlayerManager.getInstance();
		// Returns null when there is no session, or when the session draws on a target that is not
		// a PlayerController.
		PlayerTarget target = manager == null ? null : manager.getTarget();
		return target instanceof PlayerController ? (PlayerController) target : null;
	}

	/**
	 * The options of 1038, shown as "0.5x" … "2x". The player's speed is matched by exact float
	 * equality, so a speed not in this table leaves the first entry (0.5x) selected.
	 */
	private static final float[] SPEEDS = { 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f };

	/**
	 * Null while no session is attached; every use below checks it first.
	 */
	PlayerManager manager = null;
	private boolean active = false;
	private TextView statusText = null;
	/**
	 * Package-visible, and also kept as bottomView when the layout makes it a BottomView. The
	 * five-second hide and the live channel bar both toggle its visibility.
	 */
	View infoBar = null;
	private BottomView bottomView = null;
	private TextView titleText = null;
	private CenterInfoView centerInfo = null;
	private AngleInfoView angleInfo = null;
	private PlayerVolumeView volumeView = null;
	private ViewGroup scrollSubtitleSlot = null;
	private View epgItem = null;
	/**
	 * Stays null when the layout has no player_menu_container. All menu calls and key paths then
	 * skip the menu.
	 */
	private PlayerMenu menu = null;
	/**
	 * Created the first time showMessage is called, then reused and only hidden afterwards.
	 */
	private TextView messageText = null;
	/** The item whose progress bar is set up (onPlayerReady), so it is set up once per opening. */
	private PlayItem readyItem = null;
	/**
	 * A single instance, so removeCallbacks(hideTask) cancels whichever hide is pending before a
	 * new one is posted.
	 */
	private final Runnable hideTask = new ControlsHideTask(this);

	public PlayerController(Context context) {
		super(context);
	}

	public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setPlayerManager(PlayerManager manager) {
		this.manager = manager;
		// Clearing readyItem makes the next Playing status set up the progress bar again, even for
		// the same item.
		readyItem = null;
		// Detaching the session also hides any Opening, Paused or Error text left over from it.
		if (manager == null)
			hideStatusText();
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * An active controller is shown with its bottom bar; an inactive one is hidden.
	 */
	public final void setActive(boolean active) {
		this.active = active;
		setVisibility(active ? View.VISIBLE : View.GONE);
		// Becoming active also starts the bar's five-second countdown through showControls.
		if (active)
			showControls();
	}

	@Override
	public final boolean isPlaying() {
		return manager != null && manager.isPlaying();
	}

	@Override
	public final void pause(boolean showStatus) {
		if (manager != null)
			manager.pause(showStatus);
	}

	@Override
	public final void resume() {
		if (manager != null)
			manager.resume();
	}

	/**
	 * Takes the controller of the current session off it (the player screen closes), so the
	 * session's last states are no longer drawn on it.
	 */
	public static void release() {
		PlayerController controller = getInstance();
		if (controller != null) {
			// The order matters: a pending hide is cancelled and the menu is closed before the
			// session lets go of this target. Only then is the manager dropped.
			controller.removeCallbacks(controller.hideTask);
			if (controller.menu != null)
				controller.menu.hideMenu(null, false);
			PlayerManager.getInstance().setTarget(null);
			// With the manager null, the status text is hidden and every getter returns null or 0.
			controller.setPlayerManager(null);
		}
	}

	/**
	 * Commands of the media keys: 1000 plays, 1001 pauses, 1005 plays the next item (arg true:
	 * after the last item the first). The bottom bar shows after each.
	 */
	public final void sendCommand(int command, Object arg) {
		if (manager == null)
			return;
		switch (command) {
		case 1000:
			// While the item is still opening, play does nothing, but the bar is still shown
			// below.
			if (manager.isPrepared())
				manager.resume();
			break;
		case 1001:
			manager.pause(true);
			break;
		case 1005:
			// playNext(1) returning false means no next item was played. Only an arg of exactly
			// Boolean.TRUE then restarts from index 0, and null or any other value stops there.
			if (!manager.playNext(1) && Boolean.TRUE.equals(arg))
				manager.playAt(0);
			break;
		default:
			// Unknown commands return before showControls, so they leave the bar as it is.
			return;
		}
		showControls();
	}

	/**
	 * Whether the player screen, when it goes away, suspends the video so it goes on in place on
	 * return. A live stream is not suspended: it is opened anew and plays what is live then.
	 */
	public final boolean shouldSuspend() {
		PlayItem item = getCurrentItem();
		// An empty session (null item) and any live item return false.
		return item != null && item.playItemSubType != PlayItemSubType.Live && !(item instanceof LiveChannel);
	}

	/**
	 * Shows msg.obj as a message at the side that msg.arg1 names (a Gravity, e.g. Gravity.BOTTOM);
	 * it stands until the video plays or fails.
	 */
	public final void showMessage(Message msg) {
		if (messageText == null) {
			// Built on first use and added as the last child, so it draws above the other
			// controls.
			messageText = new TextView(getContext());
			messageText.setTextColor(Color.WHITE);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			messageText.setBackgroundColor(0x99000000);
			messageText.setPadding(24, 12, 24, 12);
			addView(messageText);
		}
		// New params are made on each call, so the rules from an earlier message's side do not add
		// up.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int vertical = msg.arg1 & Gravity.VERTICAL_GRAVITY_MASK;
		int horizontal = msg.arg1 & Gravity.HORIZONTAL_GRAVITY_MASK;
		// Example: arg1 = Gravity.BOTTOM | Gravity.RIGHT gives ALIGN_PARENT_BOTTOM and
		// ALIGN_PARENT_RIGHT. An arg1 of 0 or Gravity.CENTER centres the text both ways.
		lp.addRule(vertical == Gravity.TOP ? ALIGN_PARENT_TOP : vertical == Gravity.BOTTOM ? ALIGN_PARENT_BOTTOM
				: CENTER_VERTICAL);
		lp.addRule(horizontal == Gravity.LEFT ? ALIGN_PARENT_LEFT : horizontal == Gravity.RIGHT ? ALIGN_PARENT_RIGHT
				: CENTER_HORIZONTAL);
		// Margins and padding are raw pixels, not dp.
		lp.setMargins(48, 48, 48, 48);
		messageText.setLayoutParams(lp);
		messageText.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
		messageText.setVisibility(View.VISIBLE);
	}

	/**
	 * BACK closes the menu when it shows; false when there was nothing to close.
	 */
	public final boolean handleBackKey() {
		if (menu != null && menu.isMenuShowing()) {
			menu.hideMenu(null, true);
			return true;
		}
		return false;
	}

	/**
	 * MENU opens the menu, or closes it when it shows.
	 */
	public final void onMenuKey() {
		if (!handleBackKey())
			showMenu();
	}

	@Override
	public void setStatus(PlayerStatus status) {
		// Any status except Opening removes the message and dismisses the centre info, so both
		// survive only while the video opens.
		if (messageText != null && status != PlayerStatus.Opening)
			messageText.setVisibility(View.GONE);
		if (status != PlayerStatus.Opening && centerInfo != null)
			centerInfo.forceDismiss();
		if (status == PlayerStatus.Opening) {
			// onItemOpening runs only on Opening; the other statuses just switch the text.
			showStatusText(R.string.player_opening);
			onItemOpening(getCurrentItem());
		} else if (status == PlayerStatus.Paused)
			showStatusText(R.string.player_paused);
		else if (status == PlayerStatus.Error)
			showStatusText(R.string.player_error);
		else
			hideStatusText();
		// The setup runs once per opening: it needs Playing, a prepared player, and an item other
		// than readyItem. Playing → Paused → Playing on the same item therefore sets up only the
		// first time.
		if (status == PlayerStatus.Playing && manager != null && readyItem != getCurrentItem() && manager.isPrepared())
			onPlayerReady();
	}

	// A new item opens: the spinner turns, and the bar shows the item, its progress from zero.
	private void onItemOpening(PlayItem item) {
		// Cleared so that reopening the same item, for example after a source change, sets its
		// progress up again.
		readyItem = null;
		if (centerInfo != null)
			centerInfo.show();
		if (bottomView != null) {
			bottomView.resetProgress();
			bottomView.setPlayItem(item);
		}
		if (titleText != null)
			titleText.setText(item == null ? "" : Utility.checkNullString(item.title));
		// A channel without an id (a tile's url) has no guide.
		if (epgItem != null)
			epgItem.setVisibility(item instanceof LiveChannel && !Utility.stringIsEmpty(((LiveChannel) item).channelId) ? View.VISIBLE : View.GONE);
		// A channel's bar (number, title, guide) shows as it starts; it hides itself a minute later.
		if (item instanceof LiveChannel && infoBar != null) {
			// Cancels a pending five-second hide, which would otherwise hide the channel bar
			// before its own minute is up.
			removeCallbacks(hideTask);
			infoBar.setVisibility(View.VISIBLE);
		}
		showScrollSubtitle(item);
	}

	// The opened item plays: its progress bar gets the video's length and where it started.
	private void onPlayerReady() {
		readyItem = getCurrentItem();
		if (bottomView != null && bottomView.getProgressView() != null)
			bottomView.getProgressView().onPlayerReady();
		if (menu != null)
			menu.refreshColumns();
	}

	// A live channel's ad text scrolls over the top, in from the right, three times.
	private void showScrollSubtitle(PlayItem item) {
		if (scrollSubtitleSlot == null)
			return;
		// The previous item's scroller is removed even when the new item has no ad text, so old
		// text never carries over.
		scrollSubtitleSlot.removeAllViews();
		String text = item instanceof LiveChannel ? ((LiveChannel) item).ad_subtitle : null;
		if (Utility.stringIsEmpty(text))
			return;
		ScrollSubtitleContainerView view = (ScrollSubtitleContainerView) LayoutInflater.from(getContext())
				.inflate(R.layout.scroll_subtitle_view, scrollSubtitleSlot, false);
		scrollSubtitleSlot.addView(view);
		view.addSubtitleItem(new ScrollSubtitleItemData(text));
		view.setScrollerType(ScrollerType.ScrollFromRightToLeft_FromOut);
		view.setRepeatCount(2);
		view.setScrollDuration(15000);
		// The offset is the full screen width in pixels, so the text starts just off the right
		// edge.
		view.setScrollOffset(getResources().getDisplayMetrics().widthPixels);
		view.startScroll();
	}

	public final void showStatusText(int textId) {
		// Does nothing when the layout has no status text view.
		if (statusText != null) {
			statusText.setText(textId);
			statusText.setVisibility(View.VISIBLE);
		}
	}

	private void hideStatusText() {
		if (statusText != null)
			statusText.setVisibility(View.GONE);
	}

	/**
	 * Shows the bottom bar with the playing item's title and progress; it hides itself after
	 * five seconds.
	 */
	public final void showControls() {
		// Without an info bar nothing is shown and no hide is posted.
		if (infoBar == null)
			return;
		PlayItem item = getCurrentItem();
		if (titleText != null)
			titleText.setText(item == null ? "" : Utility.checkNullString(item.title));
		if (bottomView != null && bottomView.getProgressView() != null)
			bottomView.getProgressView().setVisibility(View.VISIBLE);
		infoBar.setVisibility(View.VISIBLE);
		removeCallbacks(hideTask);
		// Cancel, then post: every call restarts the countdown. Calls at 0 s and 3 s hide the bar
		// at 8 s.
		postDelayed(hideTask, 5000);
	}

	/**
	 * Hides the menu if it shows, else the bottom bar. Returns false when neither showed.
	 */
	public final boolean hideControls() {
		// The pending hide is cancelled whatever happens next, so a later showControls starts from
		// scratch.
		removeCallbacks(hideTask);
		if (handleBackKey())
			return true;
		if (infoBar != null && infoBar.getVisibility() == View.VISIBLE) {
			infoBar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * The menu of the functions that apply to the playing item, from the right; the bottom bar
	 * makes way.
	 */
	public final void showMenu() {
		// Does nothing without a menu or a playing item, and does not reopen a menu that already
		// shows.
		if (menu == null || getCurrentItem() == null || menu.isMenuShowing())
			return;
		// The five-second hide is cancelled so it does not run while the menu is up.
		removeCallbacks(hideTask);
		if (infoBar != null)
			infoBar.setVisibility(View.GONE);
		menu.showSettingsMenu(0);
	}

	public final PlayerMenu getActivePanel() {
		return menu;
	}

	/**
	 * The volume bar, at the volume of the music stream.
	 */
	public final void showVolume() {
		AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Turns the stream volume into a percentage with integer division: 7 of 15 gives 700 / 15
		// = 46. A max of 0 or less yields 0 instead of dividing by zero.
		int volume = max <= 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
		if (volumeView != null)
			volumeView.showVolume(R.drawable.icon_volume_mid, R.drawable.icon_volume_mute, volume);
	}

	/**
	 * Lays the controls out again for the player's new size.
	 */
	public final void updateLayout() {
		requestLayout();
	}

	/**
	 * Lays the controls out again once the menu's columns changed their widths.
	 */
	public final void updateLayout(boolean menuChanged) {
		requestLayout();
	}

	/**
	 * Keys go to the menu's columns while it shows; BACK, MENU and other keys are left to the
	 * caller. The keys taken here are taken on press and release.
	 */
	public final boolean handleKeyEvent(KeyEvent event) {
		// While the menu shows, everything returns false, so the caller passes the keys on to the
		// menu.
		if (manager == null || (menu != null && menu.isMenuShowing()))
			return false;
		int keyCode = event.getKeyCode();
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		boolean live = getCurrentItem() instanceof LiveChannel;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// For a live channel, OK opens the channel list instead of pausing; this check comes
			// before the pause branch.
			if (up && live && menu != null) {
				menu.showLiveMenu(false);
				return true;
			}
			// The press is consumed without doing anything; the toggle happens on release, and
			// only once the player is prepared.
			if (up && manager.isPrepared()) {
				if (manager.isPlaying())
					manager.pause(true);
				else
					manager.resume();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Both the press and the release go to the progress view, so it can tell a held key
			// from a let-go. For a live channel the keys are still consumed but nothing seeks.
			if (!live && bottomView != null && bottomView.getProgressView() != null)
				bottomView.getProgressView().handleSeekKey(keyCode, event.getAction());
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (up && menu != null) {
				if (live) {
					menu.showLiveMenu(false);
				} else {
					// A web video with its own lists opens at 1041, other items at 1012. A null
					// result falls back to 1012.
					FunctionItemData episodes = getFunctionItem1012();
					// The key that opened the list is handed to the menu before it shows.
					menu.setPendingKeyCode(keyCode);
					menu.showSettingsMenu(episodes == null ? 1012 : episodes.tag);
				}
			}
			// Returns before showControls, so the bar does not reappear under the menu.
			return true;
		default:
			return false;
		}
		// The bar shows only on release, after OK, LEFT or RIGHT.
		if (up)
			showControls();
		return true;
	}

	// ---- what the overlays ask (PlaybackController) ----

	@Override
	public final PlayItem getCurrentItem() {
		// Like the getters below, returns null or 0 while no session is attached.
		return manager == null ? null : manager.getCurrentItem();
	}

	@Override
	public final int getDuration() {
		return manager == null ? 0 : manager.getDuration();
	}

	@Override
	public final int getCurrentPosition() {
		return manager == null ? 0 : manager.getCurrentPosition();
	}

	@Override
	public final int getResumePosition() {
		return manager == null ? 0 : manager.getResumePosition();
	}

	@Override
	public final void seekTo(int position) {
		if (manager != null)
			manager.seekTo(position);
	}

	@Override
	public final void onSeekComplete() {
		// Restarts the bar's five-second countdown after each seek.
		showControls();
	}

	/**
	 * While a seek key is held the bar stays and the seek's direction shows at the side; on
	 * release the bar hides five seconds later.
	 */
	@Override
	public final void sendMessage(Message msg) {
		// Messages other than the two seek directions are ignored.
		if (msg.arg1 != 318 && msg.arg1 != 319)
			return;
		if (msg.arg2 == 1) {
			// While the key is held the hide is cancelled, so the bar stays up for the whole seek.
			removeCallbacks(hideTask);
			if (infoBar != null)
				infoBar.setVisibility(View.VISIBLE);
			if (angleInfo != null) {
				// 318 (forward) shows ">>" and 319 (back) shows "<<".
				angleInfo.setInfoText(msg.arg1 == 318 ? ">>" : "<<");
				angleInfo.setInfoVisible(true);
				angleInfo.show();
			}
		}
	}

	// ---- the menu's functions ----

	public final PlayListProvider getPlayListProvider() {
		return manager == null ? null : manager.getPlayListProvider();
	}

	/** The title of a web video's lists: the web video's. */
	public final String getPlayListTitle() {
		PlayItem item = getCurrentItem();
		// Null for any item that is not a WebVideoPlayItem.
		return item instanceof WebVideoPlayItem ? ((WebVideoPlayItem) item).webVideoTitle : null;
	}

	private String string(int id) {
		return getContext().getString(id);
	}

	private static FunctionItemData functionItem(int tag, String title, String[] names, Object[] values, int index) {
		// The index is the option selected when the menu opens. Single-action items (1040, 1034)
		// pass -1.
		FunctionItemData item = new FunctionItemData();
		item.tag = tag;
		item.title = title;
		item.setItems(names, values);
		item.index = index;
		return item;
	}

	// The items of a list as options (their titles), valued with their places or with the items.
	private FunctionItemData listItem(int tag, PlayListProvider list, boolean itemValues) {
		// Null entries get an empty title. A negative current position (none set) selects the
		// first row.
		int count = list.getPlayCount();
		String[] names = new String[count];
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			PlayItem item = list.getItem(i);
			names[i] = item == null ? "" : Utility.checkNullString(item.title);
			values[i] = itemValues ? item : Integer.valueOf(i);
		}
		return functionItem(tag, string(R.string.player_function_episode), names, values, Math.max(0, list.getCurrentPos()));
	}

	/**
	 * The play list; a web video with lists of its own offers those (1041, named by their
	 * collections), each opening its episodes (getPlayListFunctionItem).
	 */
	public final FunctionItemData getFunctionItem1012() {
		PlayListProvider list = getPlayListProvider();
		if (list == null)
			return null;
		// The lists are offered only when the web list has at least a first sub-list; otherwise it
		// is treated like any other list.
		if (list instanceof WebVideoPlayList && ((WebVideoPlayList) list).getPlayList(0) != null) {
			ArrayList names = new ArrayList();
			ArrayList values = new ArrayList();
			int index = 0;
			// Walks getPlayList(0), getPlayList(1) … until null. names.size() is the index of the
			// next sub-list, because each pass adds exactly one name. The selection is the list
			// containing the current item, for example 2 when it is in the third list, and 0 when
			// none contains it.
			for (PlayList sub; (sub = ((WebVideoPlayList) list).getPlayList(names.size())) != null;) {
				if (sub.indexOf(getCurrentItem()) >= 0)
					index = names.size();
				PlayItem first = sub.getItem(0);
				values.add(Integer.valueOf(names.size()));
				// Each list is named by its first item's collectionTitle, else by that item's
				// title. An empty list gets "".
				names.add(first instanceof WebVideoPlayItem ? ((WebVideoPlayItem) first).collectionTitle : first == null ? "" : Utility.checkNullString(first.title));
			}
			return functionItem(1041, string(R.string.player_function_vodplaylist), (String[]) names.toArray(new String[0]),
					values.toArray(), index);
		}
		FunctionItemData item = listItem(1012, list, false);
		// A FeedPlayList is attached to the function item as extendObj.
		if (list instanceof FeedPlayList)
			item.extendObj = list;
		return item;
	}

	/** The episodes of a web video's index-th list, valued with themselves. */
	public final FunctionItemData getPlayListFunctionItem(int index) {
		PlayListProvider list = getPlayListProvider();
		PlayList sub = list instanceof WebVideoPlayList ? ((WebVideoPlayList) list).getPlayList(index) : null;
		// Null when the provider is not a WebVideoPlayList or the index is past its last list.
		if (sub == null)
			return null;
		FunctionItemData item = listItem(1012, sub, true);
		// Selects the current item within this list, or the first row when it is not in it.
		item.index = Math.max(0, sub.indexOf(getCurrentItem()));
		return item;
	}

	// The item's sources by title; a source still to be parsed from its page is valued with the
	// page's link, the others with their place.
	private FunctionItemData sourceItem(int tag) {
		PlayItem item = getCurrentItem();
		int count = item == null ? 0 : item.getSourceCount();
		// Null when there are no sources, so the menu leaves the function out.
		if (count == 0)
			return null;
		String[] names = new String[count];
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			PlaySource source = item.getSource(i);
			// An unnamed source is numbered from 1 through the format string, so the third source
			// becomes number 3.
			names[i] = Utility.stringIsEmpty(source.title) ? String.format(string(R.string.format_videosource1), i + 1) : source.title;
			// A source with no url but a pageUrl is valued with the page link; applyFunction then
			// passes that string to setSourceUrl instead of an index.
			values[i] = Utility.stringIsEmpty(source.url) && !Utility.stringIsEmpty(source.pageUrl) ? (Object) source.pageUrl : Integer.valueOf(i);
		}
		return functionItem(tag, string(R.string.player_function_source), names, values, Math.max(0, item.getSourceIndex()));
	}

	public final FunctionItemData getFunctionItem1042() {
		return sourceItem(1042);
	}

	public final FunctionItemData getFunctionItem1032() {
		return getCurrentItem() instanceof LiveChannel ? sourceItem(1032) : null;
	}

	/** A source's page link, played as it is. */
	public static FunctionItemData getLinkFunctionItem(String link) {
		if (Utility.stringIsEmpty(link))
			return null;
		// Static, so the title comes from the application context through Utility rather than from
		// this view.
		return functionItem(1040, Utility.getContext().getString(R.string.player_function_site), new String[] { link },
				new Object[] { link }, -1);
	}

	/** The definitions of the item's sources (VideoDefinition codes), in the sources' order. */
	public final FunctionItemData getFunctionItem1039() {
		PlayItem item = getCurrentItem();
		if (item == null)
			return null;
		String[] definitions = getResources().getStringArray(R.array.player_definitions);
		ArrayList names = new ArrayList();
		ArrayList values = new ArrayList();
		PlaySource current = item.getCurrentSource();
		int index = 0;
		for (int i = 0; i < item.getSourceCount(); i++) {
			int vd = item.getSource(i).vd;
			// vd indexes the definitions array, so 0 and values past its end are skipped, and each
			// vd is offered once. Sources with vd 2, 2, 3 give values [2, 3]; a current source
			// with vd 3 selects index 1.
			if (vd > 0 && vd < definitions.length && !values.contains(Integer.valueOf(vd))) {
				if (current != null && current.vd == vd)
					index = values.size();
				values.add(Integer.valueOf(vd));
				names.add(definitions[vd]);
			}
		}
		return functionItem(1039, string(R.string.player_function_definition), (String[]) names.toArray(new String[0]),
				values.toArray(), index);
	}

	/** The speed of a video (a live stream plays as it comes). */
	public final FunctionItemData getFunctionItem1038() {
		// Null for a live channel or without a session.
		if (getCurrentItem() instanceof LiveChannel || manager == null)
			return null;
		String[] names = new String[SPEEDS.length];
		Object[] values = new Object[SPEEDS.length];
		int index = 0;
		for (int i = 0; i < SPEEDS.length; i++) {
			// Whole speeds drop the decimal: 1f gives "1x" and 0.75f gives "0.75x".
			names[i] = (SPEEDS[i] == (int) SPEEDS[i] ? String.valueOf((int) SPEEDS[i]) : String.valueOf(SPEEDS[i])) + "x";
			values[i] = Float.valueOf(SPEEDS[i]);
			if (SPEEDS[i] == manager.getSpeed())
				index = i;
		}
		return functionItem(1038, string(R.string.player_function_speed), names, values, index);
	}

	/** The decoder, kept as the setting of videos or of live channels. */
	public final FunctionItemData getFunctionItem1015() {
		PlayItem item = getCurrentItem();
		if (item == null)
			return null;
		// The values are 0 and 1. Any decode type other than 1 selects the first option.
		return functionItem(1015, string(R.string.player_function_decode), getResources().getStringArray(R.array.setting_decodes_m3u8),
				new Object[] { Integer.valueOf(0), Integer.valueOf(1) }, item.getDecodeType() == 1 ? 1 : 0);
	}

	/** The item's subtitle, shown or not (offered only when the item has one). */
	public final FunctionItemData getFunctionItem1009() {
		PlayItem item = getCurrentItem();
		if (item == null || Utility.stringIsEmpty(item.subTitle) || manager == null)
			return null;
		// The second option is named by the subtitle path's file name. The selection follows
		// whether the manager currently shows it.
		return functionItem(1009, string(R.string.player_function_subtitle),
				new String[] { string(R.string.subtitle_none), new File(item.subTitle).getName() },
				new Object[] { Boolean.FALSE, Boolean.TRUE }, manager.isSubtitleShown() ? 1 : 0);
	}

	/** Whether a live channel that fails goes on with its next source (the setting). */
	public final FunctionItemData getFunctionItem1033() {
		if (!(getCurrentItem() instanceof LiveChannel))
			return null;
		// The setting defaults to true when it has never been stored.
		return functionItem(1033, string(R.string.player_autoswitchsource), getResources().getStringArray(R.array.setting_yes_no),
				new Object[] { Boolean.FALSE, Boolean.TRUE }, AppConfig.getConfigBoolean("config_switchsource", true) ? 1 : 0);
	}

	/** Adds a live channel to the favourites or takes it out. */
	public final FunctionItemData getFunctionItem1034() {
		PlayItem item = getCurrentItem();
		if (!(item instanceof LiveChannel))
			return null;
		boolean favorite = LiveChannelManager.getInstance().isFavorited(((LiveChannel) item).channelId);
		// One option, worded by the current state, valued with the channel itself; applyFunction
		// reads its channelId to toggle.
		return functionItem(1034, string(R.string.livechannel_fav),
				new String[] { string(favorite ? R.string.unfavorite : R.string.favorite_unselected) }, new Object[] { item }, -1);
	}

	/** On none of the menu's lists: not offered. */
	public final FunctionItemData getFunctionItem1016() {
		return null;
	}

	/** On none of the menu's lists: not offered. */
	public final FunctionItemData getFunctionItem1017() {
		return null;
	}

	/** On none of the menu's lists: not offered. */
	public final FunctionItemData getFunctionItem1018() {
		return null;
	}

	/** On none of the menu's lists: not offered. */
	public final FunctionItemData getFunctionItem1022() {
		return null;
	}

	/**
	 * Applies a function's chosen option (its value); the item opens again where it was when its
	 * source or decoder changed.
	 */
	public final void applyFunction(int tag, Object value) {
		PlayItem item = getCurrentItem();
		// Every function is a no-op without a session and a playing item.
		if (manager == null || item == null)
			return;
		switch (tag) {
		case 1012:
			// The value's type decides the action: a PlayListProvider replaces the list; an
			// Integer (from listItem without item values) plays that place; a PlayItem (from
			// getPlayListFunctionItem) is looked up across the lists.
			if (value instanceof PlayListProvider)
				manager.setPlayList((PlayListProvider) value);
			else if (value instanceof Integer)
				manager.playAt((Integer) value);
			else if (value instanceof PlayItem)
				playFromLists((PlayItem) value);
			break;
		case 1041:
			PlayList sub = ((WebVideoPlayList) getPlayListProvider()).getPlayList((Integer) value);
			// Choosing the list that already holds the playing item changes nothing, so playback
			// is not restarted.
			if (sub != null && sub.indexOf(item) < 0)
				manager.setPlayList(sub);
			break;
		case 1032:
		case 1042:
			// An Integer is a place among the sources; a String is the page link that sourceItem
			// put in place of the index.
			if (value instanceof Integer)
				item.setSourceIndex((Integer) value);
			else
				item.setSourceUrl((String) value);
			manager.reopen();
			break;
		case 1040:
			item.setSourceUrl((String) value);
			manager.reopen();
			break;
		case 1039:
			PlaySource current = item.getCurrentSource();
			int best = -1;
			for (int i = 0; i < item.getSourceCount(); i++) {
				PlaySource source = item.getSource(i);
				boolean sameTitle = current != null && Utility.checkNullString(current.title).equals(Utility.checkNullString(source.title));
				// Takes the first source with the chosen vd, then moves to any later one with the
				// current source's title. With current "A", sources [B vd3, A vd3, C vd3] and
				// value 3, best goes 0 → 1 and stays 1.
				if (source.vd == (Integer) value && (best < 0 || sameTitle))
					best = i;
			}
			item.setSourceIndex(best);
			manager.reopen();
			break;
		case 1038:
			manager.setSpeed((Float) value);
			break;
		case 1015:
			// The choice is stored on the item and in the setting, videos and live channels under
			// separate keys, so each kind keeps its own decoder.
			item.playDecode = (Integer) value;
			AppConfig.setConfig(item instanceof LiveChannel ? "config_playlive_decode" : "config_play_decode", String.valueOf(value));
			manager.reopen();
			break;
		case 1009:
			manager.setSubtitleShown((Boolean) value);
			break;
		case 1033:
			// Stored as the text "true" or "false", which getFunctionItem1033 reads back as a
			// boolean.
			AppConfig.setConfig("config_switchsource", String.valueOf(value));
			break;
		case 1034:
			LiveChannelManager.getInstance().toggleFavorite(((LiveChannel) value).channelId);
			break;
		default:
			break;
		}
	}

	// An episode of one of a web video's lists: played in its list.
	private void playFromLists(PlayItem episode) {
		PlayListProvider list = getPlayListProvider();
		// An episode already in the current list is just played there.
		if (list != null && list.indexOf(episode) >= 0) {
			manager.playItem(episode);
			return;
		}
		for (int i = 0; list instanceof WebVideoPlayList && ((WebVideoPlayList) list).getPlayList(i) != null; i++) {
			PlayList sub = ((WebVideoPlayList) list).getPlayList(i);
			if (sub.indexOf(episode) >= 0) {
				// Otherwise the list that holds it is positioned on it before it becomes the
				// session's list. An episode found in no list does nothing.
				sub.setCurrentPos(sub.indexOf(episode));
				manager.setPlayList(sub);
				return;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		statusText = (TextView) findViewById(R.id.player_status_text);
		infoBar = findViewById(R.id.player_info_bar);
		// The bar is treated as a BottomView, and wired to this controller, only when the layout
		// makes it one; otherwise bottomView stays null and the progress paths are skipped.
		bottomView = infoBar instanceof BottomView ? (BottomView) infoBar : null;
		if (bottomView != null)
			bottomView.setBottomListener(this);
		titleText = (TextView) findViewById(R.id.player_info_title);
		centerInfo = (CenterInfoView) findViewById(R.id.CenterInfoView);
		if (centerInfo != null)
			centerInfo.setListener(this);
		angleInfo = (AngleInfoView) findViewById(R.id.AngleInfoView);
		volumeView = (PlayerVolumeView) findViewById(R.id.PlayerVolumeView);
		scrollSubtitleSlot = (ViewGroup) findViewById(R.id.scrollsubtitlecontainer);
		epgItem = findViewById(R.id.view_player_epg_item);
		View container = findViewById(R.id.player_menu_container);
		// The menu is built here once, over the container view, with this controller as the source
		// of its functions.
		if (container != null)
			menu = new PlayerMenu(this, (RelativeLayout) container);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling the pending hide keeps it from running on a view that has left the window.
		removeCallbacks(hideTask);
		super.onDetachedFromWindow();
	}
}
