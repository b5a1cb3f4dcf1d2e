/*
 * A full-screen popup menu held in one static `PopupWindow` that all the static methods share.
 * `showMenu` acts as a toggle: if a popup is showing it dismisses it and returns. Otherwise it
 * inflates the menu layout, adds one `MenuButton` per requested type, binds the selection callback
 * to every button, shows the window over the activity content and slides the buttons in from
 * above. A MENU or BACK key release, or a touch release outside the buttons, calls
 * `hideWithAnimation`, which slides the buttons back up and hands the end of the animation to
 * `MenuAnimationListener`. Observers get "notify_menupup_show" with true on show and false on
 * hide, and `dismiss` or `resetState` clear the static field so the next call builds a fresh
 * popup.
 */
package com.jalronor.android.view;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.view.widget.MenuButton;
import com.jalronor.android.view.widget.MenuListener;
import com.jalronor.android.view.widget.SelectionCallback;

public class MenuSetPopup extends LinearLayout{

    /**
     * Non-null from a successful `showMenu` until `dismiss` or `resetState`; while it is showing,
     * a further `showMenu` closes the menu instead of stacking a second one.
     */
    static PopupWindow popupWindow;

    /**
     * Computed once when the class loads, and applied to all four sides of every button.
     */
    private static final int buttonMargin = DisplayUtil.dpToPx(63);
    private LinearLayout buttonContainer;

    public MenuSetPopup(Context context) {
        super(context);
    }

    public MenuSetPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MenuSetPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void refreshPopup()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            try {
                // The popup only gets this treatment while it is showing: it is made non-focusable
                // and updated, errors are ignored, and `MenuUpdateTask` is posted 50 ms later.
                popupWindow.setFocusable(false);
                popupWindow.update();
            }catch(Throwable tr){}
            Utility.postInUIThread(new MenuUpdateTask(), 50);
        }
    }
    
    /**
     * Shows the menu for a screen; the picked menu type goes to its onMenuItemSelected.
     */
    public static void show(MRBaseActivity activity, int[] menuTypes, MenuListener listener)
    {
        // `MenuItemCallback` adapts the `MenuListener` into the `SelectionCallback` that the
        // buttons take.
        showMenu(activity, menuTypes, new MenuItemCallback(listener));
    }

    public static void showMenu(MRBaseActivity activity, int[] menuTypes, SelectionCallback callback) 
	{
		try {
			// A second call while the menu is up therefore works as a close toggle.
			if (popupWindow != null && popupWindow.isShowing()) {
				dismiss();
				return;
			}
			// The cast needs the layout root to be a `MenuSetPopup`; its `onFinishInflate` has
			// already filled in `buttonContainer` by this point.
			MenuSetPopup content = (MenuSetPopup)LayoutInflater.from(activity).inflate(R.layout.menufor_set, null);
			// Buttons appear in `menuTypes` order; an empty array gives an empty container.
			for(int i = 0; i < menuTypes.length; i++)
	        {
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
	            MenuButton button = MenuButton.inflate2(content.getContext());
	            button.setMenuType(menuTypes[i]);
	            
	            content.buttonContainer.addView(button, params);
	        }
			// Binding runs after the loop because `bindListener` only reaches children that
			// already exist.
			content.bindListener(callback);
			
			popupWindow = new PopupWindow(activity);
			popupWindow.setContentView(content);
			// MATCH_PARENT on both axes makes the window cover the screen, so touches anywhere
			// reach this view's `onTouchEvent`.
			popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			// A focusable popup receives key input, which `dispatchKeyEvent` needs to catch MENU
			// and BACK.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(null);

            // The activity's own background bitmap is reused when it has one; otherwise the fixed
            // drawable is used.
            Bitmap background = activity.getBackgroundBitmap();
            if(background == null)
            {
                content.setBackgroundResource(R.drawable.menu_row_background);
            }
            else
            {
                BitmapLoader.setBackgroundBitmap(content, background);
            }
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setOnDismissListener(new MenuDismissListener());
			popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),
					Gravity.FILL, 0, 0);
			// The buttons start half a screen higher and slide down to place; on a 1080 px tall
			// screen they start 540 px up. With fillAfter they stay at the end position.
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					-DisplayUtil.getScreenHeight() / 2, 0);
			animation.setFillAfter(true);
			animation.setDuration(150);
			content.buttonContainer.startAnimation(animation);
			// `hideWithAnimation` sends the same key with false, so observers can track whether
			// the menu is open.
			ObserverManager.getInstance().notify("notify_menupup_show", content,
									Boolean.valueOf(true));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
    
    private void bindListener(SelectionCallback listener)
    {
        // Children that are not `MenuButton` are skipped, so other views in the container are left
        // alone.
        for(int index = 0; index < buttonContainer.getChildCount(); index++)
        {
            View button = buttonContainer.getChildAt(index);
            if(button instanceof MenuButton)
            {
                ((MenuButton)button).setCallback(listener);
            }
        }
    }
 
    public static void hideContent()
    {
        try {
            // Any failure, including a content view that is not a `MenuSetPopup`, is swallowed.
            if (popupWindow != null && popupWindow.getContentView() != null)
                ((MenuSetPopup) popupWindow.getContentView()).hideWithAnimation();
        }catch(Throwable tr)
        {

        }
    }
	/**
	 * Called when the popup has been dismissed, by dismiss or by the window itself, so the next
	 * showMenu builds a fresh popup.
	 */
	static void resetState() {
		popupWindow = null;
	}

	public static void dismiss() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Throwable tr) {
		}
		// Cleared even when the popup was not showing or its `dismiss` threw.
		popupWindow = null;
	}

	private void hideWithAnimation() {
		// This reverses the show animation, from place to half a screen up. With fillAfter the
		// buttons stay hidden until the listener acts.
		Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-DisplayUtil.getScreenHeight() / 2);

		animation.setFillAfter(true);
		animation.setAnimationListener(new MenuAnimationListener(this));
		buttonContainer.startAnimation(animation);
		ObserverManager.getInstance().notify("notify_menupup_show", this,
				Boolean.valueOf(false));
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean handled = false;
		// Only the release of MENU or BACK is consumed; the press and every other key go to the
		// default dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP)
		{
		    handled = true;
		    hideWithAnimation();
		}else
		{
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	protected void onFinishInflate()
	{
	    super.onFinishInflate();
		if(!isInEditMode()){
			buttonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
			// A clickable container consumes touches that land on the button area, so they do not
			// fall through to `onTouchEvent` and close the menu.
			buttonContainer.setClickable(true);
		}

	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		// Every event is reported as handled; the release closes the menu and the other actions
		// still go to the default handling.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			hideWithAnimation();
		}else
		{
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
}
