/*
 * Shows a playback error dialog with an OK button. It picks the low-storage title and message when
 * CacheCleaner reports low space, and the generic play error otherwise.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheCleaner;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class PlayErrorDialogTask implements Runnable
{
	final HomePlayerView playerView;
	
	PlayErrorDialogTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		// This reads Utility.getContext, not getCurrentContext as the network dialogs do. When it
		// is null, no dialog is shown.
		if (Utility.getContext() != null)
		{
			Utility.showDialog(new MoliDialogBuilder(Utility.getContext(), R.layout.moli_dialog)
			.setTitle(CacheCleaner.isSpaceLow() ? R.string.play_space_clean_title : R.string.play_error_title)
			.setMessage(CacheCleaner.isSpaceLow() ? R.string.play_space_clean : R.string.play_error)
			.setConfirmButton(R.string.ok, null).show((View.OnClickListener)null));
		}
	}

}
