/*
 * Shows one date as a two-digit day over a year/month line, and blanks both when given null.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.android.R;

import java.util.Date;

public class DateView extends LinearLayout {
	private TextView dayText;
	private TextView monthText;

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateView(Context context) {
		super(context);
	}

	public DateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setDate(Date date) {
		if (date != null) {
			this.dayText.setText(String.format("%02d", date.getDate()));
			// Date.getYear counts from 1900 and getMonth from 0, so both are offset before they
			// are formatted.
			this.monthText.setText(String.format("%d/%02d", 1900 + date.getYear(), (1 + date.getMonth())));
		} else {
			this.dayText.setText("");
			this.monthText.setText("");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;
		// setDate needs these two fields, so it must not run before inflation finishes.
		this.dayText = (TextView) findViewById(R.id.dateDayText);
		this.monthText = (TextView) findViewById(R.id.dateMonthText);
	}
}
