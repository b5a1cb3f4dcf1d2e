/*
 * Forwards a button click to the hosting WebVideoActivity, passing only the button's id, so the
 * activity decides what the button does.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.activity.WebVideoActivity;

/** The play, latest, episode and favourite buttons go to the detail screen's button handling. */
final class InfoButtonClickListener implements View.OnClickListener {
	final WebVideoInfoView view;

	InfoButtonClickListener(WebVideoInfoView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View button) {
		// Outside a WebVideoActivity the click is ignored, and this check also guards the cast.
		if (view.getContext() instanceof WebVideoActivity)
			((WebVideoActivity) view.getContext()).onInfoButtonClick(button.getId());
	}
}
