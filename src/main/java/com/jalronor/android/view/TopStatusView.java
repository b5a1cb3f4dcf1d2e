/*
 * Status strip that shows the current time and, on devices that are not TVs, the battery percent,
 * a battery icon and charging text. After inflation it finds its views and sets the time once.
 * While attached it refreshes the time on "notify_time_changed" messages, each posted as a
 * TopStatusTextTask. The charging state is read once at inflation from the sticky battery
 * broadcast, and the percent is set through setBatteryPercent. Detaching nulls the text views, so
 * later setters and notifications do nothing.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;

public class TopStatusView extends LinearLayout implements MRObserver {
	public TopStatusView(Context context) {super(context);}
	public TopStatusView(Context context, AttributeSet attrs) {super(context, attrs);}
	public TopStatusView(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}
	
	private TextView batteryPercentView = null;
	private ImageView batteryIcon = null;
	private TextView chargingView = null;

	public final void setBatteryPercent(String value) {
		if (batteryPercentView != null) {
			// The caller passes the bare number, so "80" is shown as "80%".
			batteryPercentView.setText(value + "%");
		}
	}
	
	public final void setCharging(boolean charging) {
		if (chargingView == null) return;
		// A trailing space follows the localized charging or not-charging text.
		if (charging)
			chargingView.setText(getContext().getString(R.string.alreadycharging) + " ");
		else
			chargingView.setText(getContext().getString(R.string.nocharging) + " ");
	}

	TextView timeView;

	@Override
	public void notify(String key, Object arg1, Object arg2) {
		if (key.equals("notify_time_changed")) {
			// Only a non-empty String payload in the third argument is used, and only while
			// timeView has not been cleared by detach.
			if (arg2 != null && arg2 instanceof String && timeView != null) {
				final String text = (String)arg2;
				if (Utility.stringIsEmpty(text)) return;
				// Posting to the view runs the text update on the UI thread, whatever thread sent
				// the notification.
				post(new TopStatusTextTask(this, text));
			}
			return;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ObserverManager.getInstance().addObserver("notify_time_changed", this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
		timeView = null;
		batteryPercentView = null;
		chargingView = null;
	}
	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
	    	timeView = (TextView)findViewById(R.id.top_right_text);
	    	if (timeView != null)
	    	 timeView.setText(DisplayUtil.getCurrentTimeText());
	
	    	// On TVs the battery fields stay null, so setBatteryPercent and setCharging do nothing
	    	// there.
	    	if (!Utility.isTV()) {
	    		batteryPercentView = (TextView)findViewById(R.id.battery_percent);
	    		batteryIcon = (ImageView)findViewById(R.id.battery_icon);
	    		chargingView = (TextView)findViewById(R.id.charge_status);
	    		if (batteryPercentView != null)
	    			batteryPercentView.setVisibility(View.VISIBLE);
	    		if (batteryIcon != null)
	    			batteryIcon.setVisibility(View.VISIBLE);
	    		if (chargingView != null) {
	    			chargingView.setVisibility(View.VISIBLE);
	    			IntentFilter ifilter = new IntentFilter(
	    		            Intent.ACTION_BATTERY_CHANGED);
	    			// Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED
	    			// intent without subscribing, so the charging text shows only the state at
	    			// inflation.
	    			Intent batteryStatus = getContext().registerReceiver(null, ifilter);
	    			if (batteryStatus != null) {
	    				int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	    				// A full battery counts as charging, just like one that is actively
	    				// charging.
	    				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
	    			                     || status == BatteryManager.BATTERY_STATUS_FULL;
	    				setCharging(isCharging);
	    			}
	    		}
	    	}
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
