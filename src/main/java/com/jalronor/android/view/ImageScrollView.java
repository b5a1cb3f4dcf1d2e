/*
 * Shows a ring of 20 inflated item views as a carousel: the current item sits full size in the
 * middle, its two neighbours sit scaled down at the sides, and the rest are kept out of sight.
 * Clicks on the two side buttons and DPAD left or right presses call showPrevious or showNext.
 * Those restart the auto-play delay when autoPlaying is set and then pass the next index to
 * animateTo. animateTo moves four items one slot each, using the five-slot scale and offset tables
 * built in onFinishInflate, so onFinishInflate must run before any of them.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

public class ImageScrollView extends RelativeLayout implements
		View.OnClickListener {
	final private int autoDelay = 5000;
	final private int animDuration = 150;
	final private int keyInterval = 150;
	final private int directionPrev = 0;
	final private int directionNext = 1;
	private int paddingTop = 40;// imageview的padding(缩放居中不考虑padding)，实现动画的时候用
	private int paddingBottom = 20;
	private int itemWidth = 600;// center itemview的width and height,
	private int itemHeight = 300;
	private int sideMargin = 100;// 两侧按钮的大小
	/**
	 * Side-slot scale; it and the scales, offsetsX and offsetsY tables are set in onFinishInflate.
	 * Each table has five slots: hidden far left, left, centre, right, hidden far right.
	 */
	private float scaleRatio;
	private float[] scales;
	private float[] offsetsX;// 每个位置上的坐标
	private float[] offsetsY;
	// 两侧按钮的id
	final private int leftButtonId = 1;
	final private int rightButtonId = 2;
	/**
	 * Holds ImageScrollItem objects, one per inflated view; it has 20 entries after
	 * onFinishInflate, and the modulo in animateTo needs it non-empty.
	 */
	private ArrayList items = new ArrayList();
	private int currentIndex = 0;// 必须是0~items - 1的索引范围
	/**
	 * Times in milliseconds from System.currentTimeMillis, used by dispatchKeyEvent to limit held
	 * DPAD keys to one step per keyInterval.
	 */
	private long currentKeyTime;
	private long lastKeyTime;

	// onclickbutton,切换的方向左右
	private ImageView leftButton;
	private ImageView rightButton;
	// 自动轮播
	private boolean autoPlaying;
	Runnable autoScrollTask = new ImageScrollTask(this);

	public ImageScrollView(Context context) {
		super(context);
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Cancels any pending auto-play task and posts it again 5000 ms out, so a manual step restarts
	 * the wait before moving one item forward.
	 */
	final void showNext() {
		if (autoPlaying) {
			Utility.getMainHandler().removeCallbacks(autoScrollTask);
			Utility.getMainHandler().postDelayed(autoScrollTask, autoDelay);
		}
		this.animateTo(currentIndex + 1, true, directionNext);
	}

	private void animateTo(int index, boolean animated, int direction) {
		// 调整索引的范围,不能超出items.size()
		currentIndex = (items.size() + index) % items.size();

		int startIndex = 0;
		int endIndex = 0;
		// For next, items index-2 to index+1 move one slot left; for previous, items index-1 to
		// index+2 move one slot right. Either way four items animate, and item index lands in slot
		// 2, the centre.
		if (direction == directionPrev) {
			startIndex = index - 1;
			endIndex = index + 2;
		} else if (direction == directionNext) {
			startIndex = index - 2;
			endIndex = index + 1;
		}
		TranslateAnimation translateAnimation = null;
		for (int i = startIndex, animIndex = 0; i <= endIndex; i++, animIndex++) {
			// The unwrapped i can run past either end, e.g. -3 or 21, so it is wrapped again to
			// pick the item.
			int tempIndex = (items.size() + i) % items.size();
			ImageScrollItem item = (ImageScrollItem) items.get(tempIndex);
			// Items start GONE; only those touched here are made visible.
			item.itemView.setVisibility(View.VISIBLE);
			// 先提起('中间的'一个)
			if (i == index)// i是index范围，才是真正的要bring的
			{
				item.itemView.bringToFront();
			}

			// Next goes from slot animIndex+1 to slot animIndex; e.g. the item at i == index has
			// animIndex 2 and moves from offsetsX[3] to offsetsX[2], right to centre.
			if (direction == directionNext) {
				// 平移
				translateAnimation = new TranslateAnimation(offsetsX[animIndex
						+ 1], offsetsX[animIndex], offsetsY[animIndex + 1],
						offsetsY[animIndex]);
			} else if (direction == directionPrev) {
				// Previous goes from slot animIndex to animIndex+1; item index has animIndex 1 and
				// moves from the left slot to the centre.
				translateAnimation = new TranslateAnimation(offsetsX[animIndex],
						offsetsX[animIndex + 1], offsetsY[animIndex],
						offsetsY[animIndex + 1]);
			}
			ScaleAnimation scaleAnimation = null;
			// 缩放是相对于中心来的,所以x,y都是0.5
			if (direction == directionNext) {
				scaleAnimation = new ScaleAnimation(scales[animIndex + 1],
						scales[animIndex], scales[animIndex + 1],
						scales[animIndex], Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			} else if (direction == directionPrev) {
				scaleAnimation = new ScaleAnimation(scales[animIndex],
						scales[animIndex + 1], scales[animIndex],
						scales[animIndex + 1], Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}

			// 组合动画
			AnimationSet animationSet = new AnimationSet(true);
			// A zero duration, used for the first layout, jumps straight to the end positions.
			animationSet.setDuration(animated ? animDuration : 0);
			// fillAfter keeps the end transform, so each item stays in its new slot, and items
			// sent to slot 0 or 4 stay at scale 0.
			animationSet.setFillAfter(true);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);
			item.itemView.startAnimation(animationSet);

		}
		// Run after every item's bringToFront so the buttons stay drawn above the items.
		leftButton.bringToFront();// 不管平移还是缩放都盖不住它们
		rightButton.bringToFront();
	}

	private void showPrevious() {
		if (autoPlaying) {
			Utility.getMainHandler().removeCallbacks(autoScrollTask);
			Utility.getMainHandler().postDelayed(autoScrollTask, autoDelay);
		}
		this.animateTo(currentIndex - 1, true, directionPrev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			currentKeyTime = System.currentTimeMillis();
			leftButton.setSelected(true);
			// A step is taken when at least 150 ms have passed since the last one, or when the
			// current time is an exact multiple of 150. Otherwise the event falls through the
			// ACTION_UP checks and on to super.
			if ((currentKeyTime % keyInterval) == 0
					|| currentKeyTime - lastKeyTime >= keyInterval) {
				showPrevious();

				lastKeyTime = currentKeyTime;
				return true;
			}
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			currentKeyTime = System.currentTimeMillis();
			rightButton.setSelected(true);

			if ((currentKeyTime % keyInterval) == 0
					|| currentKeyTime - lastKeyTime >= keyInterval) {
				showNext();

				lastKeyTime = currentKeyTime;
				return true;
			}
		}

		// Releasing either key clears its button's selected state and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_UP) {
			leftButton.setSelected(false);
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_UP) {
			rightButton.setSelected(false);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		// Auto-play is switched off whenever the view is attached.
		autoPlaying = false;
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These work as case labels because leftButtonId and rightButtonId are final ints with
		// constant initialisers.
		case leftButtonId:
			showPrevious();
			break;
		case rightButtonId:
			showNext();
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight);
		// Every item shares this one LayoutParams, 600 by 300 at left margin 100, between the two
		// buttons; that spot is the centre slot the offsets move from.
		lp.leftMargin = lp.rightMargin = sideMargin;
		for (int i = 0; i < 20; i++) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.view_image_scroll_item, null);
			ImageScrollItem item = new ImageScrollItem(this, view);
			item.itemView.setVisibility(View.GONE);// addview后不显示
			items.add(item);
			this.addView(item.itemView, lp);
		}

		RelativeLayout.LayoutParams sideLp = new RelativeLayout.LayoutParams(
				sideMargin, itemHeight);
		// The left button covers x 0 to 100; the right one starts at 100 + 600 = 700.
		leftButton = new ImageView(getContext());
		leftButton.setId(leftButtonId);

		leftButton.setScaleType(ImageView.ScaleType.CENTER);
		leftButton.setBackgroundResource(R.color.carousel_btn_normal);// 一开始没选中
		leftButton.setImageResource(R.drawable.carousel_left);
		leftButton.setOnClickListener(this);
		this.addView(leftButton, sideLp);

		RelativeLayout.LayoutParams sideLp2 = new RelativeLayout.LayoutParams(
				sideMargin, itemHeight);
		sideLp2.leftMargin = sideMargin + itemWidth;
		rightButton = new ImageView(getContext());
		rightButton.setId(rightButtonId);
		rightButton.setScaleType(ImageView.ScaleType.CENTER);
		rightButton.setBackgroundResource(R.color.carousel_btn_normal);// 默认没有选中
		rightButton.setImageResource(R.drawable.carousel_right);
		rightButton.setOnClickListener(this);
		this.addView(rightButton, sideLp2);

		// 初始化偏移量
		scaleRatio = (itemHeight - paddingTop - paddingBottom)
				/ (float) itemHeight;
		// 与index对应，或者说都是按照顺序排列
		scales = new float[] { 0.0f, scaleRatio, 1.0f, scaleRatio, 0.0f };
		// With the defaults, offsetsX is -400, -160, 0, 160, 400 and offsetsY is 130, 10, 0, 10,
		// 130; e.g. slot 3 is 300 * 0.2 + 100 = 160 across and 40 - 30 = 10 down.
		offsetsX = new float[] { -itemWidth / 2 - sideMargin,
				(itemWidth / 2) * (scaleRatio - 1.0f) - sideMargin, 0.0f,
				(itemWidth / 2) * (1.0f - scaleRatio) + sideMargin,
				itemWidth / 2 + sideMargin };
		offsetsY = new float[] { itemHeight / 2 - paddingBottom,
				paddingTop
						+ itemHeight
						* (scaleRatio - 1.0f) / 2,
				0.0f,
				paddingTop
						+ itemHeight
						* (scaleRatio - 1.0f) / 2, itemHeight / 2 - paddingBottom };
		// Places items 19, 0, 1 and 2 in slots 0 to 3 with no animation, leaving item 1 centred
		// and currentIndex at 1.
		this.animateTo(1, false, directionNext);
		this.setFocusable(true);
	}
}
