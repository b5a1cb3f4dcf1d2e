/*
 * Click handler on an install prompt. When a current context exists, it opens a second dialog
 * whose cancel button is wired to CancelInstallClickListener, which closes the original dialog and
 * stops the item's download. The other button has no listener. Nothing happens when there is no
 * current context.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class ConfirmInstallClickListener implements View.OnClickListener {

	final MoliDialogBuilder dialog;
	final AppItem item;

	ConfirmInstallClickListener(MoliDialogBuilder moliDialog, AppItem appItem) {
		this.dialog = moliDialog;
		this.item = appItem;
	}

	public final void onClick(View v) {
		Context context = Utility.getCurrentContext();
		if(context != null) {
			MoliDialogBuilder detailsDialog = new MoliDialogBuilder(context, 0x7f03001a)
					.setTitle(0x7f0a009f)
					.setButton(0x7f070039, 0x7f0a0008, new CancelInstallClickListener(this))
					.setButton(0x7f07003a, 0x7f0a000a, null);
			Utility.showDialog(detailsDialog.show((View.OnClickListener)null));
		}
	}
}
