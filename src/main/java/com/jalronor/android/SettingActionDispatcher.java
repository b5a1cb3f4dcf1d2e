/*
 * handleAction is one switch on the row's tag. Most rows convert obj and store it with AppConfig;
 * a few open a dialog, start background work or control the parse service. Tags without a case,
 * such as 5004, are ignored. Rows that show something need an MRBaseActivity or SettingActivity
 * context and otherwise skip their dialog or toast. getFileSize is a separate helper that sums
 * file lengths recursively.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.parser.ParseServiceController;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.io.File;

/**
 * Carries out a settings row's action. The action is the row's tag (5001-5033), obj the value the
 * row has just selected (an Integer, Boolean or String, as the row's values are) and context the
 * settings screen for the actions that show something, else null.
 */
public final class SettingActionDispatcher {
	/** The local parse service (setting 5022); the app starts it when the setting is on. */
	static final ParseServiceController parseService = new ParseServiceController();

	private SettingActionDispatcher() {
	}

	public static void handleAction(int action, Object obj, Context context) {
		// Any other context, or null, leaves activity null, which the cases below test before
		// showing anything.
		MRBaseActivity activity = context instanceof MRBaseActivity ? (MRBaseActivity) context : null;
		switch (action) {
		case 5001: // clear the cache
		case 5011: // the cache row shows its size; pressing it offers to clear it
			// With a screen, the user confirms in a dialog first; without one, the cache is
			// cleared in the background at once, with no question asked.
			if (activity != null)
				Utility.showDialog(new MoliDialogBuilder(activity, R.layout.moli_dialog)
						.setTitle(R.string.setting_clearcache_title)
						.setMessage(R.string.confirm_clear_cache)
						.setButton(R.id.DialogButton1, R.string.ok, new ClearCacheClickListener(activity))
						.setButton(R.id.DialogButton2, R.string.cancel, null).show(null));
			else
				Utility.runInBackground(new ClearCacheCleanupTask());
			break;
		case 5002: // check for a new version: fetched from the server, then the upgrade dialog or a toast
			DialogHelper.show(5002, "", context);
			break;
		case 5003: // decoder for playback
			AppConfig.setPlayDecode(Utility.parseInt(obj));
			break;
		case 5006: // switch to another source when one fails
			// obj is stored as its string form without parsing, so a Boolean true stores "true"
			// and an Integer 1 stores "1"; 5024 does the same.
			AppConfig.setConfig("config_switchsource", String.valueOf(obj));
			break;
		case 5007: // decoder for live channels
			AppConfig.setConfig("config_playlive_decode", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5008:
			AppConfig.setProvince(String.valueOf(obj));
			break;
		case 5009: // picture frame of live channels
			AppConfig.setConfig("config_frame_live", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5010: // the subtitle size: one button a size
			if (context instanceof SettingActivity) {
				// The dialog has three buttons, so the size array must hold at most three entries;
				// a fourth would index past buttons.
				int[] buttons = {R.id.DialogButton1, R.id.DialogButton2, R.id.DialogButton3};
				String[] sizes = context.getResources().getStringArray(R.array.setting_subtitle_size);
				MoliDialogBuilder builder = new MoliDialogBuilder(context).setTitle(R.string.setting_subtitle_title);
				for (int i = 0; i < sizes.length; i++)
					builder.setButton(buttons[i], sizes[i], new SubtitleSizeClickListener((SettingActivity) context, i));
				Utility.showDialog(builder.show(null));
			}
			break;
		case 5012: // preferred definition (a VideoDefinition ordinal)
			AppConfig.setConfig("config_videodefinition", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5013:
			AppConfig.setConfig("config_innerlive", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5014: // upload the logs now
		case 5025: // feedback: the user's logs and crash dumps go to the log server
		case 5027: // the system log goes too
			// LogUploadTask closes the popup opened here when it finishes; only 5027 passes true,
			// which adds the logcat upload.
			if (activity != null)
				activity.showLoadingPopupSafely();
			Utility.runInBackground(new LogUploadTask(activity, action == 5027));
			break;
		case 5016:
			AppConfig.setConfig("config_live_playpriority", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5019: // inverted row: value 0 ("no") stores true
			// obj 1 stores "false", as does any value other than 0.
			AppConfig.setConfig("NetworkConfig", String.valueOf(Utility.parseInt(obj) == 0));
			break;
		case 5021:
			// Only the value 1 turns it on; 0 or any other number stores "false".
			AppConfig.setConfig("config_enable_lua_parse", String.valueOf(Utility.parseInt(obj) == 1));
			break;
		case 5022: // the local parse service: stopped before it is turned off, started once it is on
			// The stop comes before the new value is stored, and start is called after it whatever
			// the value.
			if (Utility.parseInt(obj) != 1)
				parseService.stop();
			AppConfig.setConfig("config_enable_parse_service", String.valueOf(Utility.parseInt(obj) == 1));
			parseService.start();
			break;
		case 5023: // custom up/down keys
			AppConfig.setConfig("config_customupdownbtn", String.valueOf(Utility.parseInt(obj)));
			break;
		case 5024: // the smart bar is applied when a screen is created, so it shows from the next one
			AppConfig.setConfig("config_smartbar_enable", String.valueOf(obj));
			if (activity != null)
				activity.showToast(activity.getString(R.string.toast_smartbar_changed));
			break;
		case 5026: // download the player libraries again
			Utility.runInBackground(new LibForceUpdateTask());
			break;
		case 5032:
			AppConfig.setIsp(String.valueOf(obj));
			break;
		case 5033:
			AppConfig.setAllowCenterPlay(Utility.parseInt(obj) == 1);
			break;
		default:
			break;
		}
	}

	/** Bytes in a file, or in all files below a folder. */
	public static long getFileSize(File file) {
		// A path that is neither a file nor a readable folder, such as a missing one, gets null
		// from listFiles and counts as 0 bytes.
		if (file.isFile())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			// For example, a folder with files of 10 and 20 bytes and a subfolder holding 5 bytes
			// gives 10 + 20 + 5 = 35.
			for (File item : files)
				size += getFileSize(item);
		}
		return size;
	}
}
