/*
 * A menu entry view inflated from the menu_button layout: onFinishInflate finds the icon, badge
 * and label children and installs the click listener, after which setMenuType fills them for type
 * codes 10 to 16. The icon's selected state follows the button's focus, and the selection callback
 * is dropped on detach. setMenuType and onFocusChanged need onFinishInflate to have run outside
 * edit mode, since the child references are set only there.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;

public class MenuButton extends RelativeLayout {
	
	private ImageView iconView;
	private ImageView badgeView;
	private TextView labelView;
	
	int menuType;
	
	SelectionCallback callback;
	
	public MenuButton(Context context) {
		super(context);
	}
	
    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

    public MenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}
	
	/**
	 * With a null root, the layout's own layout_ attributes are not applied until the view is
	 * added to a parent.
	 */
	public static MenuButton inflate2(Context context) {
		return (MenuButton)LayoutInflater.from(context).inflate(R.layout.menu_button, null);
	}
	
	public final void setMenuType(int menuType) {
		this.menuType = menuType;
		int icon_resource;
		// Types 10 and 16 share one icon and 12 and 13 share another, while each type from 10 to
		// 16 gets its own label.
		switch (menuType) {
			case 10:
			case 16:
				icon_resource = 2130837575;
				break;
			case 11:
				icon_resource = 2130837578;
				break;
			case 12:
			case 13:
				icon_resource = 2130837574;
				break;
			case 14:
				icon_resource = 2130837576;
				break;
			case 15:
				icon_resource = 2130837577;
				break;
			default:
				icon_resource = 0;
				break;
		}
		iconView.setImageResource(icon_resource);
		Resources resources = getResources();
		int label_resource;
		switch(menuType) {
			case 10:
				label_resource = 2131361844;
				break;
			case 11:
				label_resource = 2131361843;
				break;
			case 12:
				label_resource = 2131361847;
				break;
			case 13:
				label_resource = 2131361848;
				break;
			case 14:
				label_resource = 2131362273;
				break;
			case 15: 
				label_resource = 2131361842;
				break;
			case 16:
				label_resource = 2131362281;
				break;
			default:
				label_resource = 0;
				break;
		}

		labelView.setText(resources.getString(label_resource));
		
		int badge_resource;
		switch(menuType) {
			case 13:
				badge_resource = 2130837573;
				break;
			default:
				badge_resource = 0;
				break;
		}
		
		// Only type 13 shows the badge; this method never hides it, so other types leave its
		// visibility as it was.
		if (badge_resource > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(2130837573);
		}
		
	}
	
	public final void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		callback = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

        // Skip view setup in the layout editor.
        if (isInEditMode()) {
            return;
        }	
        // Focusable so D-pad navigation can land on it and onFocusChanged runs.
        setFocusable(true);
        
        setOnClickListener(new MenuClickListener(this));
		
		iconView = (ImageView)findViewById(R.id.menu_button_icon);
		badgeView = (ImageView)findViewById(R.id.menu_button_badge);
		labelView = (TextView)findViewById(R.id.menu_button_label);
	}

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	// Mirrors focus into the icon's selected state so a selector drawable can change with
    	// focus.
    	iconView.setSelected(gainFocus);
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
