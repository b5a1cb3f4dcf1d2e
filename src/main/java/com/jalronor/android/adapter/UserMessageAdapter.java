/*
 * Wraps a message list held by reference. getView reuses any given row view, binds the message
 * with the current time, and then sets alpha and divider from the read state and the position.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.UserMessageItemView;

import java.util.ArrayList;

/** One UserMessageItemView row per message; a read message is dimmed, the last row has no divider. */
public final class UserMessageAdapter extends BaseListAdapter {
	private final ArrayList messages;

	public UserMessageAdapter(ArrayList messages) {
		this.messages = messages;
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is. Alpha and divider are set again below on
		// every bind, so nothing from its previous message carries over.
		UserMessageItemView view = (UserMessageItemView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.user_message_item, parent, false));
		UserMessage message = (UserMessage) getItem(position);
		// System.currentTimeMillis() is read for each row at the moment it is bound.
		view.bindMessage(message, System.currentTimeMillis());
		// Read messages are drawn at 0.6 alpha and all others at full alpha.
		view.setContentAlpha(message.getMsgState() == UserMessage.MessageState.READ ? 0.6f : 1f);
		// With 5 messages, positions 0 to 3 get a divider and position 4 does not.
		view.setDividerVisible(position < getCount() - 1);
		return view;
	}
}
