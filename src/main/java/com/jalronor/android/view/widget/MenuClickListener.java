/*
 * Click listener that reports the MenuButton's menuType to its callback's onIndexSelected. The
 * clicked view is ignored, and with no callback a click does nothing.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final MenuButton menu;

    MenuClickListener(MenuButton menuButton) {
        this.menu = menuButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.menu.callback != null) {
            this.menu.callback.onIndexSelected(this.menu.menuType);
        }
    }
}
