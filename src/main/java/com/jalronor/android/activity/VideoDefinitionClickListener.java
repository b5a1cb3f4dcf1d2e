/*
 * Stores its fixed value under "config_videodefinition" on each click; SettingActivity reads that
 * same key back when it builds its definition row.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.config.AppConfig;

final class VideoDefinitionClickListener implements View.OnClickListener {
	final CallbackActivity activity;
	final int value;

	VideoDefinitionClickListener(CallbackActivity act, int value) {
		this.activity = act;
		this.value = value;
	}

	@Override
	public final void onClick(View v) {
		AppConfig.setConfig("config_videodefinition", String.valueOf(value));
	}
}
