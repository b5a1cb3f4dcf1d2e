/*
 * Dialog click handler that opens its UrlAction's URL, whatever button triggered it.
 */
package com.belnovio.android.ads;

import android.content.DialogInterface;

final class UrlDialogListener implements DialogInterface.OnClickListener {
	final UrlAction owner;
	UrlDialogListener(UrlAction action) {
		owner = action;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		owner.openUrl();
    }
}
