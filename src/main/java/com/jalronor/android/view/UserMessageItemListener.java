/*
 * Selection handler for the message list: it marks an unread message as read and then restyles its
 * row.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.UserMessage;

/**
 * A selected message is read: its state is stored and its row shows it (full alpha, scrolling
 * text while the list has focus).
 */
final class UserMessageItemListener implements AdapterView.OnItemSelectedListener {
	final UserMessageListView listView;

	UserMessageItemListener(UserMessageListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// With no adapter the item is null, so no state changes, but the row is still styled.
		Object item = listView.getAdapter() == null ? null : listView.getAdapter().getItem(position);
		// Only UNREAD messages are written, so selecting a message that is already read makes no
		// store call.
		if (item instanceof UserMessage && ((UserMessage) item).getMsgState() == UserMessage.MessageState.UNREAD) {
			((UserMessage) item).setMsgState(UserMessage.MessageState.READ);
			// Both the object in memory and the stored state are updated.
			UserMessage.changedUserMessageState(((UserMessage) item).getMsgId(), UserMessage.MessageState.READ);
		}
		if (view instanceof UserMessageItemView) {
			((UserMessageItemView) view).setContentAlpha(1f);
			((UserMessageItemView) view).setMarqueeEnabled(parent.hasFocus());
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
