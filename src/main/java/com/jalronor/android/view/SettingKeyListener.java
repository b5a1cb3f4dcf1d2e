/*
 * Key listener that hands each key event to the focused item of the setting list, so the item, not
 * the list, handles key presses.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class SettingKeyListener
    implements View.OnKeyListener
{
    final SettingListView settingListView;

    SettingKeyListener(SettingListView paramSettingListView)
    {
        settingListView = paramSettingListView;
    }

    /**
     * Forwards key down and key up to the focused item.
     */
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
        View localView = settingListView.getFocusedItemView();
        boolean bool = false;
        // With no focused item, or for an action other than down or up, the method returns false
        // and the event is not consumed.
        if (localView != null)
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
                bool = localView.onKeyDown(paramInt, paramKeyEvent);
            else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
                bool = localView.onKeyUp(paramInt, paramKeyEvent);
        return bool;
    }
}
