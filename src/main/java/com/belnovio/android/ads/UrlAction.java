/*
 * Opens a URL in an external viewer and sends its log. When the action is marked wwan-only and the
 * device is on a WWAN network, execute first shows a confirmation dialog whose button, through
 * UrlDialogListener, calls openUrl. Otherwise openUrl runs at once.
 */
package com.belnovio.android.ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.util.Utility;
import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public final class UrlAction extends AdAction {
	public String url;
	public boolean wwanOnly = false;
	
	/**
	 * Takes logUrl as given, without BaseSetting arguments.
	 */
	public UrlAction(String url, String logUrl) {
		actionType = ActionType.Url;
		this.url = url;
		this.logUrl = logUrl;
	}
	
	public UrlAction(JSONObject json) {
		actionType = ActionType.Url;
		if (json != null) {
			this.url = HeaderJsonConverter.getString(json, "url", null);
			this.logUrl = HeaderJsonConverter.getString(json, "log", null);
			// Arguments are appended once here, so openUrl sends the log with addArguments false.
			this.logUrl = Utility.appendUrlQuery(logUrl, BaseSetting.getArguments());
			// Only the value 1 sets wwanOnly; an absent or other value leaves it false.
			wwanOnly = HeaderJsonConverter.getInt(json, "wwan", 0)==1;
		}
	}
	
	private AlertDialog dialog = null;
	// 打开网址
	final void openUrl() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(this.url));
			// NEW_TASK lets startActivity run from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Utility.getContext().startActivity(intent);
			// Reached only when startActivity did not throw, so the log is sent only for a URL
			// that was opened; any failure is ignored.
			AdResources.sendLog(this.logUrl, false);
			Utility.LogD("MoliAdLog", "AdUrlAction run:"+this.url);
		} catch (Throwable t) {
			
		}
	}
	@Override
	public void execute() {
		if (!Utility.stringIsEmpty(this.url)) {
			if (Reachability.getNetworkStatus() == Reachability.NetworkStatus.WWAN && wwanOnly) {
				// Without a current context no dialog is shown and the URL is not opened.
				if (Utility.getCurrentContext() != null) {
					try {
						dialog = new AlertDialog.Builder(Utility.getCurrentContext())
							.setTitle(Utility.decode("%E5%8F%AF%E8%83%BD%E4%BA%A7%E7%94%9F%E5%A4%A7%E9%87%8F%E6%95%B0%E6%8D%AE%E6%B5%81%E9%87%8F%EF%BC%8C%E7%A1%AE%E5%AE%9A%E5%89%8D%E5%BE%80%E5%90%97%EF%BC%9F"))
							.setPositiveButton(Utility.decode("%E5%8F%96%E6%B6%88"), null)
							.setNegativeButton(Utility.decode("%E7%A1%AE%E5%AE%9A"),new UrlDialogListener(this))
							.create();
						dialog.show();
					} catch (Throwable t) {
						// If the dialog cannot be built or shown, the URL stays unopened.
						dialog=null;
					}
				}
			} else {
				openUrl();
			}
		}
	}
}
