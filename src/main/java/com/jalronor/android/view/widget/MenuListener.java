/*
 * Two callbacks made on a screen: one for the menu key, whose result says whether the key was
 * consumed, and one for the chosen menu type.
 */
package com.jalronor.android.view.widget;

/**
 * Implemented by a screen that has a menu: it is told when the menu key is pressed (true when it
 * handled the key, for example by showing its menu popup) and which menu type was picked.
 */
public interface MenuListener {
    boolean onMenuPressed();

    void onMenuItemSelected(int menuType);
}
