package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItem.PlayItemSubType;

/**
 * Controls over the playing video. As a session's target it shows the session's state as a status
 * text. While active (full screen) it takes the keys: OK pauses and resumes, LEFT and RIGHT seek
 * ten seconds, and after each key an info bar with the title shows for five seconds; MENU opens
 * its menu panel. getInstance() is the controller the current session shows on.
 * The player screen (PlayerActivity) also sends it the media keys as commands (sendCommand),
 * BACK and MENU (handleBackKey, onMenuKey) and messages to show (showMessage).
 */
public class PlayerController extends RelativeLayout implements PlayerTarget {
	public static PlayerController getInstance() {
		PlayerManager manager = PlayerManager.getInstance();
		PlayerTarget target = manager == null ? null : manager.getTarget();
		return target instanceof PlayerController ? (PlayerController) target : null;
	}

	PlayerManager manager = null;
	private boolean active = false;
	private TextView statusText = null;
	View infoBar = null;
	private TextView titleText = null;
	private PlayerMenuPanel menuPanel = null;
	private TextView messageText = null;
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
		if (menuPanel != null)
			menuPanel.manager = manager;
		if (manager == null)
			hideStatusText();
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * An active controller is shown with its info bar; an inactive one is hidden.
	 */
	public final void setActive(boolean active) {
		this.active = active;
		setVisibility(active ? View.VISIBLE : View.GONE);
		if (active)
			showControls();
	}

	public final boolean isPlaying() {
		return manager != null && manager.isPlaying();
	}

	public final void pause(boolean showStatus) {
		if (manager != null)
			manager.pause(showStatus);
	}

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
			controller.removeCallbacks(controller.hideTask);
			PlayerManager.getInstance().setTarget(null);
			controller.setPlayerManager(null);
		}
	}

	/**
	 * Commands of the media keys: 1000 plays, 1001 pauses, 1005 plays the next item (arg true:
	 * after the last item the first). The info bar shows after each.
	 */
	public final void sendCommand(int command, Object arg) {
		if (manager == null)
			return;
		switch (command) {
		case 1000:
			if (manager.isPrepared())
				manager.resume();
			break;
		case 1001:
			manager.pause(true);
			break;
		case 1005:
			if (!manager.playNext(1) && Boolean.TRUE.equals(arg))
				manager.playAt(0);
			break;
		default:
			return;
		}
		showControls();
	}

	/**
	 * Whether the player screen, when it goes away, suspends the video so it goes on in place on
	 * return. A live stream is not suspended: it is opened anew and plays what is live then.
	 */
	public final boolean shouldSuspend() {
		PlayItem item = manager == null ? null : manager.getCurrentItem();
		return item != null && item.playItemSubType != PlayItemSubType.Live && !(item instanceof LiveChannel);
	}

	/**
	 * Shows msg.obj as a message at the side that msg.arg1 names (a Gravity, e.g. Gravity.BOTTOM);
	 * it stands until the video plays or fails.
	 */
	public final void showMessage(Message msg) {
		if (messageText == null) {
			messageText = new TextView(getContext());
			messageText.setTextColor(Color.WHITE);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			messageText.setBackgroundColor(0x99000000);
			messageText.setPadding(24, 12, 24, 12);
			addView(messageText);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int vertical = msg.arg1 & Gravity.VERTICAL_GRAVITY_MASK;
		int horizontal = msg.arg1 & Gravity.HORIZONTAL_GRAVITY_MASK;
		lp.addRule(vertical == Gravity.TOP ? ALIGN_PARENT_TOP : vertical == Gravity.BOTTOM ? ALIGN_PARENT_BOTTOM
				: CENTER_VERTICAL);
		lp.addRule(horizontal == Gravity.LEFT ? ALIGN_PARENT_LEFT : horizontal == Gravity.RIGHT ? ALIGN_PARENT_RIGHT
				: CENTER_HORIZONTAL);
		lp.setMargins(48, 48, 48, 48);
		messageText.setLayoutParams(lp);
		messageText.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
		messageText.setVisibility(View.VISIBLE);
	}

	/**
	 * BACK closes the menu panel when it shows; false when there was nothing to close.
	 */
	public final boolean handleBackKey() {
		if (menuPanel != null && menuPanel.isShowing()) {
			menuPanel.hide();
			return true;
		}
		return false;
	}

	/**
	 * MENU opens the menu panel, or closes it when it shows.
	 */
	public final void onMenuKey() {
		if (menuPanel != null && menuPanel.isShowing())
			menuPanel.hide();
		else
			showMenu();
	}

	@Override
	public void setStatus(PlayerStatus status) {
		if (messageText != null && status != PlayerStatus.Opening)
			messageText.setVisibility(View.GONE);
		if (status == PlayerStatus.Opening)
			showStatusText(R.string.player_opening);
		else if (status == PlayerStatus.Paused)
			showStatusText(R.string.player_paused);
		else if (status == PlayerStatus.Error)
			showStatusText(R.string.player_error);
		else
			hideStatusText();
	}

	public final void showStatusText(int textId) {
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
	 * Shows the info bar with the playing item's title; it hides itself after five seconds.
	 */
	public final void showControls() {
		if (infoBar == null)
			return;
		PlayItem item = manager == null ? null : manager.getCurrentItem();
		if (titleText != null)
			titleText.setText(item == null ? "" : Utility.checkNullString(item.title));
		infoBar.setVisibility(View.VISIBLE);
		removeCallbacks(hideTask);
		postDelayed(hideTask, 5000);
	}

	/**
	 * Hides the menu panel if it shows, else the info bar. Returns false when neither showed.
	 */
	public final boolean hideControls() {
		removeCallbacks(hideTask);
		if (menuPanel != null && menuPanel.isShowing()) {
			menuPanel.hide();
			return true;
		}
		if (infoBar != null && infoBar.getVisibility() == View.VISIBLE) {
			infoBar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public final void showMenu() {
		if (menuPanel != null && manager != null)
			menuPanel.show();
	}

	public final PlayerMenuPanel getActivePanel() {
		return menuPanel;
	}

	/**
	 * Lays the controls out again for the player's new size.
	 */
	public final void updateLayout() {
		requestLayout();
	}

	/**
	 * Keys go to the menu's items while it shows; BACK, MENU and other keys are left to the
	 * caller. The keys taken here are taken on press and release.
	 */
	public final boolean handleKeyEvent(KeyEvent event) {
		if (manager == null || (menuPanel != null && menuPanel.isShowing()))
			return false;
		int keyCode = event.getKeyCode();
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (up && manager.isPrepared()) {
				if (manager.isPlaying())
					manager.pause(true);
				else
					manager.resume();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!up)
				manager.seekBy(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;
		default:
			return false;
		}
		if (up)
			showControls();
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		statusText = (TextView) findViewById(R.id.player_status_text);
		infoBar = findViewById(R.id.player_info_bar);
		titleText = (TextView) findViewById(R.id.player_info_title);
		menuPanel = (PlayerMenuPanel) findViewById(R.id.player_menu_panel);
		if (menuPanel != null)
			menuPanel.manager = manager;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(hideTask);
		super.onDetachedFromWindow();
	}
}
