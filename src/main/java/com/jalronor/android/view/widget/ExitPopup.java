/*
 * Shows a full-screen exit confirmation in a PopupWindow kept in a static field. show acts as a
 * toggle: while the popup is showing it dismisses it, otherwise it inflates this view, sets a
 * backdrop, shows it over the activity content, slides the panel down from half a screen above and
 * sends notify_exitpup_show with true. Releasing Back or a touch on this view slides the panel up
 * and sends the same notification with false; SlideOutListener receives the end of that animation.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;

public class ExitPopup extends LinearLayout {

	/**
	 * Shared by the static methods; dismissExitPopup resets it to null.
	 */
	static PopupWindow popupWindow;
	private LinearLayout contentLayout;

	public ExitPopup(Context context) {
		super(context);
	}

	public ExitPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExitPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void releaseFocus() {
		if (popupWindow != null  && popupWindow.isShowing()) {
			try {
				// update applies the changed focusable flag to the window already on screen;
				// errors are swallowed, and ResetFocusTask is posted to the UI thread 50 ms later.
				popupWindow.setFocusable(false);
				popupWindow.update();
			} catch (Throwable e) {
			}
			Utility.postInUIThread(new ResetFocusTask(), 50);
		}
	}
	
	public static void show(MRBaseActivity activity) {
		try {
			// A second call while showing closes the popup instead of opening another.
			if (popupWindow != null && popupWindow.isShowing()) {
				dismissExitPopup();
				return;
			}
			
			popupWindow = new PopupWindow(activity);
			// The inflated root must be an ExitPopup, since it is cast and its contentLayout is
			// animated below.
			ExitPopup exitPopup = (ExitPopup) LayoutInflater.from(activity).inflate(2130903068, null);
			
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setContentView(exitPopup);
			
			// Uses the activity's bitmap as the backdrop when there is one, otherwise a fixed
			// resource.
			Bitmap bmp = activity.getBackgroundBitmap();
			if (bmp == null) {
				exitPopup.setBackgroundResource(2131230765);
			} else {
				BitmapLoader.setBackgroundBitmap(exitPopup, bmp);
			}
			popupWindow.setOnDismissListener(new PopupDismissListener());
			popupWindow.setAnimationStyle(2131493009);
			popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.FILL, 0, 0);
			
			//动画效果
			Animation animation = new TranslateAnimation(0, 0, -DisplayUtil.getScreenHeight() / 2, 0);
			// fillAfter keeps the panel at its end position after the 150 ms slide from half a
			// screen above.
			animation.setFillAfter(true);
			animation.setDuration(150);
			exitPopup.contentLayout.startAnimation(animation);
		
			ObserverManager.getInstance().notify("notify_exitpup_show", exitPopup, true);
		} catch (Exception e) {
		}
	}

	public static void dismissExitPopup() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Throwable e) {
		}
		// Cleared even if dismiss threw, so the next show builds a new window.
		popupWindow = null;
	}

	public static void dismiss() {
		dismissExitPopup();
	}

	/**
	 * The panel slides up by half a screen height; the false notification is sent at once, before
	 * the slide ends.
	 */
	protected final void slideOutAndHide() {
		Animation animation = new TranslateAnimation(0, 0, 0, - DisplayUtil.getScreenHeight() / 2);
		animation.setFillAfter(true);
		animation.setAnimationListener(new SlideOutListener(this));
		contentLayout.startAnimation(animation);

		ObserverManager.getInstance().notify("notify_exitpup_show", this, false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed and starts the slide-out.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Only the key release triggers the slide; the press goes to the default handling.
			slideOutAndHide();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// In the layout editor the child lookups and listeners are skipped.
		if (isInEditMode())
			return;

		contentLayout = (LinearLayout) findViewById(R.id.exit_popup_layout);
		// A clickable panel consumes its own touches, so taps on it do not reach onTouchEvent and
		// close the popup.
		contentLayout.setClickable(true);

		TextView textview = (TextView) findViewById(R.id.popup_title);
		// One string resource is formatted with another as its argument.
		textview.setText(getContext().getString(2131362168, getContext().getString(2131361792)));

		Button okButton = (Button) findViewById(R.id.popup_ok);
		Button cancelButton = (Button) findViewById(R.id.popup_cancel);

		okButton.setOnClickListener(new ExitPopupConfirmListener(this));
		cancelButton.setOnClickListener(new ExitCancelListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Lifting a touch here closes the popup.
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			slideOutAndHide();
			return true;
		} else {
			return super.onTouchEvent(motionevent);
		}
	}
}
