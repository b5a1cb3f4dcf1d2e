/*
 * A list row that fills two text views from a LiveChannel. The text views are looked up once after
 * inflation, and the setters write straight into them, so every setter needs inflation to have
 * finished.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.view.FunctionItemBaseView;

/**
 * A row of the player menu's channel list (PlayListAdapter): the channel's number and title; the
 * playing channel shows the current state.
 */
public class LiveChannelItemView extends FunctionItemBaseView {
	/**
	 * Both text views are null until onFinishInflate runs, so setChannel and setSelectionEnable
	 * must not be called before then.
	 */
	private TextView numText;
	private TextView titleText;

	public LiveChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setChannel(LiveChannel channel) {
		// The number is turned into text with String.valueOf, so a number of 7 shows as "7".
		numText.setText(String.valueOf(channel.num));
		titleText.setText(channel.title);
	}

	/** The texts look enabled while the list has the focus. */
	public final void setSelectionEnable(boolean enable) {
		numText.setEnabled(enable);
		titleText.setEnabled(enable);
	}

	/**
	 * The flag goes to the base class's custom state; the row adds no drawing of its own for it.
	 */
	public final void setEditable(boolean editable) {
		setCustomState(editable);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		numText = (TextView) findViewById(R.id.txt_num);
		titleText = (TextView) findViewById(R.id.txt_title);
	}
}
