/*
 * Handles the settings-opened upgrade dialog. It forgets that dialog, then shows a confirmation
 * whose confirm button runs ConfirmIgnoreClickListener with this listener and whose other button
 * has no action.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class UpgradeIgnoreClickListener implements View.OnClickListener {
	final String url;
	final int versionCode;

	UpgradeIgnoreClickListener(String url, int versionCode) {
		this.url = url;
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(View v) {
		// Clearing the static reference first stops showUpgradeDialog from dismissing this dialog
		// again.
		UpgradeDialogHelper.upgradeDialog = null;
		Context context = Utility.getCurrentContext();
		if(context == null) {
			context = Utility.getContext();
		}

		if(context != null) {
			Utility.showDialog(new MoliDialogBuilder(context, 2130903063).setTitle(2131361948).setMessage(2131361949).setButton(2131165241, 2131361944, new ConfirmIgnoreClickListener(this)).setButton(2131165242, 2131361947, null).show((View.OnClickListener)null));
		}
	}
}
