package com.jalronor.android;

import android.app.Dialog;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class NetworkUnavailableDialogTask implements Runnable {
    final PlaybackLauncher owner;

    NetworkUnavailableDialogTask(PlaybackLauncher playbacklauncher) {
        owner = playbacklauncher;
    }

    @Override
    public final void run() {
    	if(Utility.getContext() != null){
	        // Used when CacheCleaner.isValid() fails. CacheCleaner.isEmpty() picks between the
	        // position-error and empty-error title and message. Nothing is shown without a
	        // context.
	        Dialog dialog = new com.jalronor.android.view.widget.MoliDialogBuilder(Utility.getContext(), R.layout.dialog_alert).setTitle(!CacheCleaner.isEmpty() ? R.string.extmount_chkmco_position_error_title : R.string.extmount_chkmco_empty_error_title).setMessage(!CacheCleaner.isEmpty() ? R.string.extmount_chkmco_position_error : R.string.extmount_chkmco_empty_error).setConfirmButton(R.string.ok, null).show((View.OnClickListener) null);
	        Utility.showDialog(dialog);
    	}
    }
}
