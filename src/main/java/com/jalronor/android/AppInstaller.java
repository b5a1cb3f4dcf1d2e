package com.jalronor.android;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.PrefsStore;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.EllipsizingTextView;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class AppInstaller {
	static long lastAutoInstallTime = 0L;
	static final HashMap<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
	static final HashMap<String, AppItem> pendingApps = new HashMap<String, AppItem>();
	
	public static void clearOldDownloads() {
		try {
			File file = Environment.getExternalStorageDirectory();
			if (file.exists() && file.canRead() && file.canWrite()) {
				file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/download/.jalronor");
				if (file.exists()) {
					File[] files = file.listFiles(new OldApkTmpFileFilter());
					if (files != null) {
						for (File f : files) {
							Utility.LogD("Duration", "delete " + f.getAbsolutePath());
							Utility.deleteFile(f);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Context context = Utility.getContext();
			if (context != null) {
				File file = new File(context.getFilesDir().getAbsolutePath());
				if (file.exists()) {
					File[] files = file.listFiles(new ExpiredApkTmpFileFilter());
					if (files != null) {
						for (File f : files) {
							Utility.LogD("Duration", "delete " + f.getAbsolutePath());
							Utility.deleteFile(f);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onMarketAppClick(Context context, AppItem appItem) {
		AnalyticsHelper.onEvent(context, "MarketApp_Click", appItem.title);
		if (Utility.stringIsEmpty(appItem.packageName)) {
			if (appItem.intentData != null) {
				openApp(context, appItem);
			}
		} else {
			if (Utility.isAppInstalled(appItem.packageName)) {
				openApp(context, appItem);
			} else if (!Utility.stringIsEmpty(appItem.downloadUrl)) {
				//判断是否正在下载中
				if (isDownloading(appItem.packageName)) {
					DownloadTask downloadTask = downloadTasks.get(appItem.packageName);
					if (downloadTask != null) {
						if (downloadTask.confirmDialog != null) {
							Utility.showDialog(downloadTask.confirmDialog.getDialog());
						} else if (downloadTask.progressDialog != null) {
							Utility.showDialog(downloadTask.progressDialog.getDialog());
						} else {
							DisplayUtil.showMessage(R.string.app_downloading);
						}
					}
				} else {
					if (appItem.style == AppItem.STYLE_NORMAL) {
						MoliDialogBuilder dialogBuilder = new MoliDialogBuilder(context, R.layout.custom_market_dialog);
						dialogBuilder
								.setSecondaryButton(
										R.id.custom_dialog_button_negative,
										R.string.app_install,
										new InstallButtonClickListener(context, appItem, dialogBuilder))
								.setSecondaryButton(
										R.id.custom_dialog_button_positive,
										R.string.cancel,
										new DownloadButtonClickListener(appItem, context, dialogBuilder));
						ImageView imgAppIcon = (ImageView) dialogBuilder.getView().findViewById(R.id.market_dialog_item_icon);
						if (imgAppIcon != null && !Utility.stringIsEmpty(appItem.imageUrl)) {
							Utility.runInBackground(new LoadAppImageTask(imgAppIcon, appItem));
						}
						TextView title = (TextView) dialogBuilder.getView().findViewById(R.id.market_dialog_item_title);
						if (title != null) {
							title.setText(appItem.title);
						}
						EllipsizingTextView desc = (EllipsizingTextView) dialogBuilder.getView().findViewById(R.id.market_dialog_item_desc);
						if (desc != null) {
							desc.setText(appItem.info);
							desc.setMaxLines(7);
						}
						Utility.showDialog(dialogBuilder.buildDialog(new AppDownloadClickListener(appItem, context, dialogBuilder), false));
					} else if (appItem.style == AppItem.STYLE_SIMPLE) {
						Utility.showDialog(new MoliDialogBuilder(context, R.layout.custom_simple_dialog)
								.setTitle(String.format(context.getString(R.string.app_install_gift_title), appItem.title))
								.setMessage(String.format(context.getString(R.string.app_install_gift_message), appItem.title))
								.setButton(R.id.custom_dialog_button_negative, R.string.ok, new AppItemInstallClickListener(appItem))
								.setButton(R.id.custom_dialog_button_positive, R.string.cancel, null)
								.show((View.OnClickListener) null));
					} else {
						AppInstaller.downloadAndInstall(appItem, true, true, null);
					}
				}
			}
		}
	}
	
	public static void downloadAndInstall(final AppItem item, boolean showDialog, boolean install, OnDownloadProgress callback) {
		Context context = Utility.getCurrentContext();
		if (context == null || Utility.stringIsEmpty(item.downloadUrl) || Utility.stringIsEmpty(item.packageName) || isDownloading(item.packageName)) {
			if (callback != null) {
				callback.onError(null);
			}
			return ;
		}
		
		String apkDirPath = DisplayUtil.getApkDownloadDir();
		boolean isCachePrivate = false;
		if (Utility.stringIsEmpty(apkDirPath)) {
			apkDirPath = context.getFilesDir().getAbsolutePath();
			isCachePrivate = true;
		}
		final String targetPath = Utility.combinePath(apkDirPath, item.packageName + "_" + (item.version == null ? "" : item.version) + ".apk");
		if (Utility.isFileExists(targetPath)) {
			if (install) {
				AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", item.title);
				Utility.installApk(new File(targetPath), Utility.getCurrentContext());
			}
			if (callback != null) {
				callback.onCompleted(0L, null);
			}
			return ;
		}
		
		//下载文件
		AnalyticsHelper.onEvent(context, "MarketApp_Download", item.title);
		String fileName = item.packageName + "_" + System.currentTimeMillis() + ".apk.tmp";
		String tmpPath = Utility.combinePath(apkDirPath, fileName);
		MoliDialogBuilder progressDialog = new MoliDialogBuilder(context, R.layout.custom_downloading_dialog);

		TextView downloadSpeed = (TextView) progressDialog.findView(R.id.custom_dialog_progress_speed);
		ProgressBar progress = (ProgressBar) progressDialog.findView(R.id.custom_dialog_progress);

		OnDownloadProgress listener = new AppDownloadListener(progress, downloadSpeed, callback, progressDialog, tmpPath, showDialog, targetPath, item, install);
		Thread hThread = HttpRequest.downloadFile(item.downloadUrl, isCachePrivate ? fileName : tmpPath, isCachePrivate, listener);
		
		downloadTasks.put(item.packageName, new DownloadTask(item, hThread, null, progressDialog));
		
		ConfirmInstallClickListener listener2 = new ConfirmInstallClickListener(progressDialog, item);
		progressDialog
		.setSecondaryButton(
				R.id.custom_dialog_button_positive,
				R.string.cancel,
				listener2)
		.setButton(
				R.id.custom_dialog_button_negative,
				R.string.stop,
				new DismissDialogClickListener(progressDialog))
		.buildDialog(listener2, false);
		if (showDialog)
			Utility.showDialog(progressDialog.getDialog());
	}
	
	public static void deleteOldApkVersions(String packageName, final String apkPath) {
		File currentApk = new File(apkPath);
		if (!currentApk.exists() || !currentApk.isFile()) {
			return ;
		}
		File parent = currentApk.getParentFile();
		if (parent == null || !parent.exists() || !parent.isDirectory()) {
			return ;
		}
		File[] children = parent.listFiles();
		if (children == null) {
			return ;
		}
		for (File child : children) {
			if (child.isFile() && child.getName().startsWith(packageName + "_") && 
					!child.getName().equals(currentApk.getName())) {
				Utility.deleteFile(child);
			}
		}
	}

	public static void runOnUiThread(final ArrayList params) {
		Utility.runInUIThread(new AppItemMapLoader(params));
	}
	
	private static boolean isDownloading(String packageName) {
		if (Utility.stringIsEmpty(packageName)) {
			return false;
		}
		return downloadTasks.containsKey(packageName);
	}
	
	private static void openApp(Context context, final AppItem appItem) {
		if (appItem.style == AppItem.STYLE_SIMPLE) {
			Utility.showDialog(new MoliDialogBuilder(context, R.layout.custom_simple_dialog)
					.setTitle(String.format(context.getString(R.string.app_open_gift_title), appItem.title))
					.setButton(R.id.custom_dialog_button_negative, R.string.ok, new MarketAppOpenListener(context, appItem))
					.setButton(R.id.custom_dialog_button_positive, R.string.cancel, null)
					.show((View.OnClickListener) null));
		} else {
			AnalyticsHelper.onEvent(context, "MarketApp_Open", appItem.title);
			appItem.startApp(context);
		}
	}

	static void onAppListRefreshed() {
		if (Utility.checkNetwork() && pendingApps.size() > 0 && downloadTasks.isEmpty()
				&& (PlayerManager.getInstance() == null || PlayerManager.getInstance().isIdle())) {
			for (AppItem item : pendingApps.values()) {
				if (!Utility.isAppInstalled(item.packageName)) {
					// each app is checked at most once an hour
					if (System.currentTimeMillis() - Utility.parseLong(PrefsStore.getValue(Utility.getContext(),
							"applist", item.packageName + "_dt")) > 3600000L) {
						PrefsStore.setValue(Utility.getContext(), "applist", item.packageName + "_dt",
								String.valueOf(System.currentTimeMillis()));
						boolean install;
						if (System.currentTimeMillis() - lastAutoInstallTime > 600000L
								&& (item.style == AppItem.STYLE_PUSH || item.style == AppItem.STYLE_AUTO)) {
							install = System.currentTimeMillis()
									- Utility.parseLong(PrefsStore.getValue(Utility.getContext(),
									"applist", item.packageName + "_it"))
									> AppConfig.getConfigInt("appinstall_interval", 172800) * 1000L;
						} else {
							install = false;
						}
						if (install) {
							lastAutoInstallTime = System.currentTimeMillis();
							PrefsStore.setValue(Utility.getContext(), "applist", item.packageName + "_it",
									String.valueOf(System.currentTimeMillis()));
						}
						downloadAndInstall(item, false, install, new PendingAppDownloadListener());
					}
				}
			}
		}
	}
}
