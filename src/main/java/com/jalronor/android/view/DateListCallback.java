package com.jalronor.android.view;

/**
 * The date list's owner: told the date that stays selected (after the key repeat's pause) and
 * whether the list has focus, so the panel around it shows.
 */
public interface DateListCallback {
	void selectDateItem(int index);

	void setPanelVisible(boolean visible);
}
