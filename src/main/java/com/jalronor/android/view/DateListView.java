/*
 * Drives a date strip over a list of day entries (ShortVideoPlayList). Three DateView labels show
 * the previous, current and next day, and two arrow buttons fade in only where a neighbour exists.
 * selectIndex is the single path that moves the selection: it refreshes the labels, slides them
 * one slot and enlarges the current date while the strip has focus. At either end it plays a short
 * bump, guarded by animating. D-pad left and right call selectIndex and schedule a repeat. setData
 * rebuilds the list, keeping the day objects it already holds, and updateItem merges separately
 * loaded lists into them.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.ShortVideoPlayList;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateListView extends RelativeLayout {
	/**
	 * Together with playIndex, this is set only by updateItem when it is given a day's own list.
	 * onFocusChanged reads both to decide whether the side labels stay visible.
	 */
	private ShortVideoPlayList playList;
	private int playIndex;
	/**
	 * Holds ShortVideoPlayList entries in setData's order; index 0 is the first day from the
	 * server.
	 */
	private final ArrayList playLists = new ArrayList();
	/**
	 * -1 means nothing is selected yet. selectIndex skips its slide animation in that state.
	 */
	int focusIndex = -1;
	DateListCallback listener = null;
	DateView currentDateView;
	private DateView prevDateView;
	private DateView nextDateView;
	private View prevButton;
	private View nextButton;

	public DateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateListView(Context context) {
		super(context);
	}

	public DateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Any running fade is cancelled first, so the last call wins. Hiding only fades alpha to 0 and
	 * keeps the view VISIBLE, so it still takes its space and still gets clicks. The same helper
	 * fades the side date labels too.
	 */
	private static void setButtonVisible(View view, boolean visible) {
		ViewPropertyAnimator.animate(view).cancel();
		float alpha = ViewHelper.getAlpha(view);
		if (visible && (alpha != 1 || view.getVisibility() != View.VISIBLE)) {
			view.setVisibility(View.VISIBLE);
			ViewPropertyAnimator.animate(view).alpha(1)
					.setDuration(150).start();
		} else {
			if (!visible && alpha != 0 && view.getVisibility() == View.VISIBLE) {
				ViewPropertyAnimator.animate(view).alpha(0)
						.setDuration(150).start();
			}
		}
	}

	/**
	 * Gives null for an index out of range, or for a day without a date. hasPrevious, hasNext and
	 * the end test in selectIndex all rely on that.
	 */
	private Date getDateAt(int index) {
		ShortVideoPlayList playList = null;
		if (playLists != null && index >= 0 && index < playLists.size()) {
			playList = (ShortVideoPlayList) playLists.get(index);
		}
		return playList == null ? null : playList.getDate();
	}

	private boolean hasPrevious() {
		return getDateAt(this.focusIndex - 1) != null;
	}

	private boolean hasNext() {
		return getDateAt(this.focusIndex + 1) != null;
	}

	/**
	 * True while the end bump plays. A second bump cannot start until onDateAnimationEnd, a focus
	 * change or a successful move clears it.
	 */
	boolean animating = false;
	/**
	 * Posted 600 ms after each successful key step, and removed on detach.
	 */
	Runnable repeatRunnable = new DelayedSelectRunnable(this);

	/**
	 * Returns true only when the selection really moved. The same index, or an index with no date,
	 * returns false and leaves focusIndex as it is.
	 */
	final boolean selectIndex(int index) {
		if (this.focusIndex == index) {
			return false;
		}

		Date date = getDateAt(index);
		if (date == null) {
			// For example, focusIndex 0 and index -1 give goLeft true, so the bump leans toward
			// the missing side on the left.
			boolean goLeft = index < this.focusIndex;

			if (!animating && isFocused()) {
				animating = true;
				AnimationSet animation = new AnimationSet(true);
				// The scale runs from 1.5 to 1.5, so the enlarged date keeps its focused size
				// while it shifts half its own width. It runs for 100 ms and then holds there
				// (fill after).
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.5f,
						1.5f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF,
						(goLeft ? -0.5f : 0.5f),
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

				animation.addAnimation(scaleAnimation);
				animation.addAnimation(translateAnimation);
				animation.setFillAfter(true);
				animation.setDuration(100);
				animation.setAnimationListener(new DateAnimationListener(this, goLeft));

				currentDateView.startAnimation(animation);
			}

			return false;
		}

		animating = false;

		// Clearing first drops any fill-after transform, so the new text does not sit at the old
		// offset or scale.
		this.prevDateView.clearAnimation();
		this.nextDateView.clearAnimation();
		this.currentDateView.clearAnimation();
		this.prevDateView.setDate(getDateAt(index - 1));
		this.nextDateView.setDate(getDateAt(index + 1));
		this.currentDateView.setDate(getDateAt(index));

		// On the first select after setData, focusIndex is -1, so the labels take their dates
		// without sliding.
		if (this.focusIndex >= 0) {
			// Moving back: each label starts at its left neighbour's slot and slides home. With
			// lefts 0, 100 and 200, both the current and the next label start 100 px further left,
			// so the dates appear to move right by one slot.
			if (this.focusIndex > index) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						this.prevDateView.getLeft()
								- this.currentDateView.getLeft(),
						0.0f,
						0.0f,
						0.0f);
				translateAnimation.setDuration(200);

				TranslateAnimation translateAnimation2 = new TranslateAnimation(
						this.currentDateView.getLeft()
								- this.nextDateView.getLeft(),
						0.0f,
						0.0f,
						0.0f);
				translateAnimation2.setDuration(200);

				// While focused, the date arriving in the centre grows from 1 to 1.5 and the one
				// leaving it shrinks back to 1, so only the centre looks enlarged.
				if (isFocused()) {
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.addAnimation(translateAnimation);

					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
							1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF,
							0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(200);
					animationSet.addAnimation(scaleAnimation);

					animationSet.setFillAfter(true);
					this.currentDateView.startAnimation(animationSet);

					animationSet = new AnimationSet(true);
					animationSet.addAnimation(translateAnimation2);

					scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(200);
					animationSet.addAnimation(scaleAnimation);

					animationSet.setFillAfter(true);
					this.nextDateView.startAnimation(animationSet);
				} else {
					this.currentDateView.startAnimation(translateAnimation);
					this.nextDateView.startAnimation(translateAnimation2);
				}
			} else {
				// Moving forward mirrors the branch above: the labels start one slot to the right,
				// and the previous label takes the shrink.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						this.nextDateView.getLeft()
								- this.currentDateView.getLeft(),
						0.0f,
						0.0f,
						0.0f);
				translateAnimation.setDuration(200);

				TranslateAnimation translateAnimation2 = new TranslateAnimation(
						this.currentDateView.getLeft()
								- this.prevDateView.getLeft(),
						0.0f,
						0.0f,
						0.0f);
				translateAnimation2.setDuration(200);

				if (isFocused()) {
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.addAnimation(translateAnimation);
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
							1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(200);
					animationSet.addAnimation(scaleAnimation);

					animationSet.setFillAfter(true);
					this.currentDateView.startAnimation(animationSet);

					animationSet = new AnimationSet(true);
					animationSet.addAnimation(translateAnimation2);
					scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(200);
					animationSet.addAnimation(scaleAnimation);
					animationSet.setFillAfter(true);
					this.prevDateView.startAnimation(animationSet);
				} else {
					this.currentDateView.startAnimation(translateAnimation);
					this.prevDateView.startAnimation(translateAnimation2);
				}
			}
		}

		// The new index is stored only after the animations, because the branch choice above needs
		// the old one.
		this.focusIndex = index;

		// An arrow shows only when a neighbouring day exists and the strip either has focus or is
		// in touch mode.
		setButtonVisible(prevButton, hasPrevious() && (isFocused() || isInTouchMode()));
		setButtonVisible(nextButton, hasNext() && (isFocused() || isInTouchMode()));

		return true;

	}

	@Override
	protected void onDetachedFromWindow() {
		// The selected list and position are dropped, and a pending key repeat is cancelled, so
		// nothing fires after detach.
		listener = null;
		playList = null;
		playIndex = -1;
		removeCallbacks(this.repeatRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In a layout preview every view field stays null.
		if (isInEditMode())
			return;
		this.prevButton = findViewById(R.id.prevDate);
		this.nextButton = findViewById(R.id.nextDate);

		this.prevDateView = (DateView) findViewById(R.id.prevDateView);
		this.nextDateView = (DateView) findViewById(R.id.nextDateView);
		this.currentDateView = (DateView) findViewById(R.id.currentDateView);
		// Only the current label is marked selected, and only once; the side labels never are.
		this.currentDateView.setSelected(true);

		this.prevButton.setOnClickListener(new PrevDateClickListener(this));
		this.nextButton.setOnClickListener(new NextDateClickListener(this));
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// A focus change ends any bump, then grows or shrinks the current date over 150 ms. Fill
		// after keeps the scale it ends at.
		this.animating = false;
		this.currentDateView.clearAnimation();

		ScaleAnimation scaleAnimation = null;
		if (gainFocus) {
			scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		} else {
			scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(150);
		this.currentDateView.startAnimation(scaleAnimation);

		setButtonVisible(prevButton, hasPrevious() && (gainFocus || isInTouchMode()));
		setButtonVisible(nextButton, hasNext() && (gainFocus || isInTouchMode()));
		// The side labels stay shown while the strip is focused or no list has been set. Otherwise
		// the previous one shows only at position 0, and the next one only at the last position of
		// the list.
		setButtonVisible(prevDateView, (isFocused() || this.playIndex == 0 || this.playList == null));
		setButtonVisible(nextDateView, (isFocused() || this.playList == null || this.playIndex == this.playList.getPlayCount() - 1));

		// The listener is told the panel should show exactly when focus is gained.
		if (this.listener != null) {
			DateListCallback callback = this.listener;
			callback.setPanelVisible(gainFocus);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left and right are always consumed, even when the selection cannot move. That case gives
		// the end bump instead of the pressed arrow.
		boolean bol;
		// A successful step presses the arrow and schedules the repeat 600 ms later. The old
		// callback is removed first so only one stays pending.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			bol = selectIndex(this.focusIndex - 1);
			if (bol) {
				prevButton.setPressed(true);
				removeCallbacks(this.repeatRunnable);
				postDelayed(this.repeatRunnable, 600);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			bol = selectIndex(this.focusIndex + 1);
			if (bol) {
				nextButton.setPressed(true);
				removeCallbacks(this.repeatRunnable);
				postDelayed(this.repeatRunnable, 600);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releases only the arrow pressed on key down. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			this.prevButton.setPressed(false);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			this.nextButton.setPressed(false);
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	public final void setListener(DateListCallback listener) {
		this.listener = listener;
	}

	/**
	 * The day lists of the home list's data (each {playlistId, title: its date yyyy-MM-dd}), in
	 * the server's order, newest first. A day already held keeps its list and the videos loaded
	 * into it; the selection stays, or is the first day.
	 */
	public final void setData(JSONArray data) {
		// For example, held ids 5 and 7 with new data 7 and 9 give [the held 7, a new 9]. If 7 was
		// selected, index becomes 0. If the selected day is gone, the old focusIndex is clamped
		// into range, so empty data gives index 0.
		ShortVideoPlayList selected = getSelectedItem();
		ArrayList held = new ArrayList(playLists);
		playLists.clear();
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject day = data.optJSONObject(i);
			if (day == null)
				continue;
			ShortVideoPlayList list = new ShortVideoPlayList(day.optInt("playlistId"), day.optString("title"));
			// Days are matched by id, so a day that is already held keeps its object and any
			// videos merged into it.
			int kept = indexOf(held, list);
			playLists.add(kept >= 0 ? held.get(kept) : list);
		}
		int index = indexOf(playLists, selected);
		if (index < 0)
			index = Math.max(0, Math.min(focusIndex, playLists.size() - 1));
		// The reset stops selectIndex from returning early for an unchanged index, and makes it
		// skip the slide. With no date at index 0, the selection stays at -1.
		focusIndex = -1;
		selectIndex(index);
	}

	/** The day lists themselves, as the strip shows them. */
	public final ArrayList getPlayLists() {
		return playLists;
	}

	public final int getCount() {
		return playLists.size();
	}

	public final ShortVideoPlayList getItem(int index) {
		// Gives null for -1 or any other index out of range, so getSelectedItem is null before the
		// first selection.
		return index >= 0 && index < playLists.size() ? (ShortVideoPlayList) playLists.get(index) : null;
	}

	public final ShortVideoPlayList getSelectedItem() {
		return getItem(focusIndex);
	}

	/** The index of the day with the list's id (a list loaded apart finds its day); -1 if none. */
	public final int indexOf(ShortVideoPlayList list) {
		return indexOf(playLists, list);
	}

	private static int indexOf(ArrayList lists, ShortVideoPlayList list) {
		// Ids are compared as values, not objects. A null list returns -1.
		for (int i = 0; list != null && i < lists.size(); i++)
			if (((ShortVideoPlayList) lists.get(i)).getId() == list.getId())
				return i;
		return -1;
	}

	/**
	 * A list loaded apart gives the day at index its videos. The day's own list (as the strip
	 * hands it, with the index of its selected item) selects the day.
	 */
	public final void updateItem(int index, int position, ShortVideoPlayList list) {
		// An index out of range or a null list does nothing.
		ShortVideoPlayList day = getItem(index);
		if (day == null || list == null)
			return;
		day.setPlayList(list);
		// Only an identical object, not just an equal id, moves the selection and records playList
		// and playIndex for onFocusChanged.
		if (day == list) {
			selectIndex(index);
			this.playList = day;
			this.playIndex = position;
		}
	}

	/** The bump at either end is over: another may start. */
	static void onDateAnimationEnd(DateListView view) {
		view.animating = false;
	}
}
