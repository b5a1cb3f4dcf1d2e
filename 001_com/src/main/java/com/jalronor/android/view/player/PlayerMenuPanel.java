package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;

/**
 * The full-screen player's menu: "next" and "play from the start". While it shows, focus stays among its
 * items; a click runs the item and closes the menu.
 */
public class PlayerMenuPanel extends LinearLayout implements View.OnClickListener {
	PlayerManager manager = null;

	public PlayerMenuPanel(Context context) {
		super(context);
	}

	public PlayerMenuPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerMenuPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public final void show() {
		setVisibility(View.VISIBLE);
		if (getChildCount() > 0)
			getChildAt(0).requestFocus();
	}

	public final void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Next wraps to the first item at the end of the list.
	 */
	@Override
	public void onClick(View v) {
		if (manager != null) {
			if (v.getId() == R.id.player_menu_next) {
				if (!manager.playNext(1))
					manager.playAt(0);
			} else if (v.getId() == R.id.player_menu_replay) {
				PlayItem item = manager.getCurrentItem();
				if (item != null)
					item.position = 0;
				manager.retry();
			}
		}
		hide();
	}

	/**
	 * A move that would leave the menu keeps the focus where it is.
	 */
	@Override
	public View focusSearch(View focused, int direction) {
		View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
		return next != null ? next : focused;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnClickListener(this);
	}
}
