/*
 * Adapts the menu's SelectionCallback to MenuListener, passing the selected index on unchanged.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.MenuListener;
import com.jalronor.android.view.widget.SelectionCallback;

/**
 * Passes the menu type of a clicked menu button to the screen's MenuListener.
 */
final class MenuItemCallback implements SelectionCallback {
    final MenuListener listener;

    MenuItemCallback(MenuListener menuListener) {
        listener = menuListener;
    }

    @Override
    public final void onIndexSelected(int menuType) {
        // With a null listener, a selection does nothing instead of throwing.
        if (listener != null) {
            listener.onMenuItemSelected(menuType);
        }
    }
}
