/*
 * Reload step for the message list: every stored message goes into a new adapter, the count is
 * refreshed, and only the very first run selects message 0.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.UserMessageAdapter;
import com.jalronor.android.model.UserMessage;

import java.util.ArrayList;

/**
 * Loads the UserMessage table into the list as it is attached; the first load selects the first
 * message.
 */
final class UserMessageLoadListener implements Runnable {
	final UserMessageListView listView;

	UserMessageLoadListener(UserMessageListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		ArrayList messages = UserMessage.ObtainAllUserMessageFromDb();
		// A null from the database becomes an empty list, so the adapter always gets a list.
		listView.setAdapter(new UserMessageAdapter(messages == null ? new ArrayList() : messages));
		listView.updateItemCount();
		if (listView.firstLoad) {
			// The flag is cleared before selecting, so later reloads never call selectItem(0).
			UserMessageListView.clearFirstLoad(listView);
			listView.selectItem(0);
		}
	}
}
