/*
 * Gives callers one object to set buttons, build the dialog and then feed it progress, with every
 * call going to the single builder made in the constructor. setProgress looks its two views up in
 * the builder each time, and the constructor already calls it before create.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalronor.android.R;

/**
 * The download progress dialog of the native libraries: a MoliDialogBuilder layout with a progress
 * bar (pb_download) and its percentage (tv_download).
 */
public final class LibProgressDialog {
	private final MoliDialogBuilder builder;

	public LibProgressDialog(Context context, int layoutId) {
		this.builder = new MoliDialogBuilder(context, layoutId);
		// Starts the bar and the label at 0%.
		setProgress(0);
	}

	/**
	 * The listener runs on click, then the dialog is dismissed.
	 */
	public final LibProgressDialog setButton(int buttonId, int textId, OnClickListener listener) {
		this.builder.setButton(buttonId, textId, listener);
		return this;
	}

	public final Dialog create(OnClickListener backListener, boolean cancelable) {
		return this.builder.buildDialog(backListener, cancelable);
	}

	/**
	 * @param percent 0-100
	 */
	public final void setProgress(float percent) {
		ProgressBar bar = (ProgressBar) this.builder.findView(R.id.pb_download);
		// Either view may be absent from the layout; each is updated only when it is found.
		if (bar != null) {
			// The maximum is set to 100 on every call so a percent maps straight onto the bar.
			bar.setMax(100);
			// The cast truncates: 42.9 sets progress 42 and, below, the text "42%", where the
			// doubled % in the format prints one literal percent sign.
			bar.setProgress((int) percent);
		}
		TextView text = (TextView) this.builder.findView(R.id.tv_download);
		if (text != null) {
			text.setText(String.format("%d%%", (int) percent));
		}
	}

	public final void dismiss() {
		this.builder.dismiss();
	}
}
