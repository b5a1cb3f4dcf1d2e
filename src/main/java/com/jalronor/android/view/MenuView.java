/*
 * A LinearLayout that takes over the menu key. A press with backKeyHandler set returns
 * handleBack's result, and every other menu event is consumed before reaching the children.
 * onFinishInflate looks up the content layout, and detaching drops both references.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.selnobex.android.R;

public class MenuView extends LinearLayout {
	private ContainerFrameLayout backKeyHandler;
	private LinearLayout contentLayout;
	
	public MenuView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MenuView(Context context) {
		super(context);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ( event.getKeyCode() == KeyEvent.KEYCODE_MENU )
		{
			if ( event.getAction() == KeyEvent.ACTION_DOWN && backKeyHandler != null )
				return backKeyHandler.handleBack();
			// Menu releases, and presses with no handler, end here as handled.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		contentLayout = null;
		backKeyHandler = null;
		super.onDetachedFromWindow();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if ( isInEditMode() == false )
		{
			contentLayout = (LinearLayout)findViewById( R.id.menuContentLayout);
		}
	}
}
