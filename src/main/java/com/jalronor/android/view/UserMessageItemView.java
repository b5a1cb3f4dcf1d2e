/*
 * Renders one user message row: a title, optional detail text, a relative age such as minutes or
 * days ago, and a divider. bindMessage fills the texts from a UserMessage and a current time
 * supplied by the caller. setContentAlpha, setDividerVisible and setMarqueeEnabled only change
 * appearance. The child views are looked up in onFinishInflate, so in edit mode they all stay
 * null.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.widget.MRTextView;

public class UserMessageItemView extends RelativeLayout {
	
	private MRTextView titleView;
	private MRTextView detailView;
	private MRTextView timeView;
	private View divider;

	public UserMessageItemView(Context context) {
		super(context);
	}

	public UserMessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * On API 14 and later alpha is set on each view directly. On older versions a zero-length
	 * AlphaAnimation with fillAfter keeps the views drawn at that alpha.
	 */
	public final void setContentAlpha(float alpha) {
		if(Build.VERSION.SDK_INT>=14) {
			if(this.titleView != null) {
				this.titleView.setAlpha(alpha);
			}
			if(this.detailView != null) {
				this.detailView.setAlpha(alpha);
			}
			if(this.timeView != null) {
				this.timeView.setAlpha(alpha);
			}
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			if(this.titleView != null)
				this.titleView.startAnimation(alphaAnimation);
			if(this.detailView != null)
				this.detailView.startAnimation(alphaAnimation);
			if(this.timeView != null)
				this.timeView.startAnimation(alphaAnimation);
		}
	}
	
	/**
	 * Expects onFinishInflate to have found the title, detail and time views, since they are used
	 * here without null checks. A null message leaves the row as it was.
	 */
	public final void bindMessage(UserMessage message, long now) {
		if(message==null)
			return;
		titleView.setText(message.getTitle());
		// INVISIBLE rather than GONE keeps the detail's space, so rows without a description keep
		// the same layout.
		if(Utility.stringIsEmpty(message.getDesc())) {
			detailView.setVisibility(View.INVISIBLE);;
		} else {
			detailView.setVisibility(View.VISIBLE);;
			detailView.setText(message.getDesc());
		}
		// sub is the age in milliseconds, and month counts 30-day months. hour, minutes and
		// seconds are remainders within the day. Example: sub = 90,061,000 gives day 1, hour 1,
		// minutes 1 and seconds 1, and only the largest nonzero unit, the day, is shown.
		long sub = now - message.getDate();
		long month = sub / 2592000000L;
		long day = sub / 86400000;
		long hour = sub / 3600000 - day * 24;
		long minutes = sub / 60000 - day * 24 * 60 - hour * 60;
		long seconds = sub / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60;
		StringBuffer buffer = new StringBuffer();
		// A date later than now makes sub negative, so every unit is zero or negative and the text
		// falls through to "just now".
		if(month > 0) {
			buffer.append(month+Utility.getContext().getString(R.string.user_message_month_before));
		} else if(day > 0) {
			buffer.append(day+Utility.getContext().getString(R.string.user_message_day_before));
		} else if(hour > 0) {
			buffer.append(hour+Utility.getContext().getString(R.string.user_message_hour_before));
		} else if(minutes > 0) {
			buffer.append(minutes+Utility.getContext().getString(R.string.user_message_minutes_before));
		} else if(seconds > 0) {
			buffer.append(seconds+Utility.getContext().getString(R.string.user_message_seconds_before));
		} else {
			buffer.append(Utility.getContext().getString(R.string.user_message_justnow));
		}
		timeView.setText(buffer.toString());
	}

	/**
	 * GONE also removes the divider's space when it is hidden.
	 */
	public final void setDividerVisible(boolean visible) {
		if(divider != null)
			divider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does nothing unless both title and detail exist. Disabling switches both to end ellipsis
	 * instead of scrolling text.
	 */
	public final void setMarqueeEnabled(boolean enabled) {
		if(this.titleView != null && this.detailView != null) {
			if(enabled) {
				titleView.beginMarquee();
				detailView.beginMarquee();
			} else {
				titleView.setEllipsizeFixed(TextUtils.TruncateAt.END);
				detailView.setEllipsizeFixed(TextUtils.TruncateAt.END);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!isInEditMode()) {
			titleView = (MRTextView)this.findViewById(R.id.UserMsgTitle);
			detailView = (MRTextView)this.findViewById(R.id.UserMsgDetail);
			timeView = (MRTextView)this.findViewById(R.id.UserMsgTime);
			divider = findViewById(R.id.line);
		}
	}
}
