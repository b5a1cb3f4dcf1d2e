/*
 * Answers the library's service calls from a context that screens keep current through
 * attachContext, onResume and refresh. When none is held, getContext falls back to the shared app
 * context, so asset reads can work before any screen attaches.
 */
package com.jalronor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.net.share.SambaAuthorize;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's services for the library (BaseContentProvider.Default): its "main.db" database, the
 * native player library, the bundled smb.conf and the Samba dialogs. The screens attach
 * themselves as they start and resume, so dialogs and assets use the newest screen. The app keeps
 * no download cache, so it has no downloaded files or tasks to offer.
 */
public final class AppServiceProvider extends BaseContentProvider {
	/**
	 * The newest screen's context, or null until one attaches; it is read through getContext.
	 */
	private Context context = null;

	/** Makes context the one the provider works with; also the shared app context if none is set. */
	public final void attachContext(Context context) {
		if (context == null)
			return;
		this.context = context;
		// The application context is stored rather than the screen, since it outlives every
		// screen; a shared context that is already set is left alone.
		if (Utility.getContext() == null)
			Utility.setContext(context.getApplicationContext());
	}

	public final void onResume(Context context) {
		attachContext(context);
	}

	/** Points the provider at the screen in front now, or at the app when no screen is open. */
	public final void refresh() {
		Context current = Utility.getCurrentContext();
		// Falls back to the app context, which may itself be null.
		this.context = current != null ? current : Utility.getContext();
	}

	private Context getContext() {
		return context != null ? context : Utility.getContext();
	}

	@Override
	public SqlDatabase getDB() {
		return AppDatabase.open("main.db");
	}

	@Override
	public void loadPlayerLibrary() {
		NativeLibManager.loadLib("ffmpeg");
		NativeLibManager.loadLib("anchor3jni");
	}

	@Override
	public InputStream getSmbConf() {
		Context ctx = getContext();
		if (ctx == null)
			return null;
		// A missing or unreadable asset yields null, the same as having no context, so callers
		// must handle null.
		try {
			return ctx.getAssets().open("smb.conf");
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void showSambaErrorDialog(Context ctx, int error, final Runnable onCompleted) {
		AlertDialog dialog = new AlertDialog.Builder(ctx)
				.setMessage(ctx.getString(R.string.samba_error_message, error))
				.setPositiveButton(android.R.string.ok, null)
				.create();
		// With no OK listener the button only dismisses, so onCompleted runs once on any close,
		// whether by OK, Back or otherwise.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onCompleted != null)
					onCompleted.run();
			}
		});
		Utility.showDialog(dialog);
	}

	/**
	 * Asks for the user name and password of the share; OK saves them for path and completes,
	 * Cancel or Back fails.
	 */
	@Override
	public void showSambaAuthoDialog(Context ctx, final String path, final SambaAuthorizeManager.SambaAuthorizeCallback callback) {
		LinearLayout fields = new LinearLayout(ctx);
		fields.setOrientation(LinearLayout.VERTICAL);
		// Built in code with no layout file: two fields stacked vertically in the dialog.
		final EditText user = new EditText(ctx);
		user.setHint(R.string.samba_user_hint);
		user.setSingleLine(true);
		fields.addView(user);
		final EditText password = new EditText(ctx);
		password.setHint(R.string.samba_password_hint);
		// The password variation hides the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		fields.addView(password);
		AlertDialog dialog = new AlertDialog.Builder(ctx)
				.setTitle(R.string.samba_auth_title)
				.setView(fields)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The text is read when OK is pressed, not when the dialog is built; an
						// empty field is saved as an empty string.
						SambaAuthorizeManager.getInstance().addSambaAuthorize(
								new SambaAuthorize(path, user.getText().toString(), password.getText().toString()), true);
						if (callback != null)
							callback.OnCompleted();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					// The Cancel button dismisses rather than cancels, so this listener and the
					// cancel listener do not both fire.
					@Override
					public void onClick(DialogInterface d, int which) {
						if (callback != null)
							callback.OnFailed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back cancels the dialog and lands here.
					@Override
					public void onCancel(DialogInterface d) {
						if (callback != null)
							callback.OnFailed();
					}
				})
				.create();
		Utility.showDialog(dialog);
	}

	/** No downloads are kept, so no id has a local file. */
	@Override
	public String getFilePathById(int id) {
		return null;
	}

	/** There is no native download cache manager: 0. */
	@Override
	public int getCacheManager() {
		return 0;
	}

	@Override
	public String[] getDownloading(int taskid) {
		// Null, like getFilePathById, since no download task exists.
		return null;
	}
}
