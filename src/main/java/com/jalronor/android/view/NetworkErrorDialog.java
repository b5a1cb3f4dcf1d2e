/*
 * UI-thread task posted by PlayerNetworkCheck. It shows a dialog with one OK button using the
 * current context, and does nothing when there is no current context.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class NetworkErrorDialog implements Runnable
{
	final PlayerNetworkCheck parentTask;
	
	NetworkErrorDialog(PlayerNetworkCheck parentTask)
	{
		this.parentTask = parentTask;
	}
	
	public final void run()
	{
		if (Utility.getCurrentContext() != null)
		{
			// Title, message and button are given as raw resource ids, and both listener arguments
			// are null.
			Utility.showDialog(new MoliDialogBuilder(Utility.getCurrentContext(), R.layout.moli_dialog)
			.setTitle(2131362158)
			.setMessage(2131362157)
			.setButton(2131165241, R.string.ok, null).show((View.OnClickListener)null));
		}
	}

}
