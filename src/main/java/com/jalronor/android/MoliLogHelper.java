/*
 * Queues formatted log lines per level, writes them in batches to one append-only file per level,
 * and uploads files that have been rotated out. It also replays request URLs that failed to send.
 * log formats a line and, for levels listed in the loglevel setting, hands it to addLog, which
 * moves the pending lines into flushingLogs and writes them on a background thread. pendingLogs
 * and flushingLogs are shared and guarded by the class monitor; a flushingLogs entry exists while
 * that level's batch is being written. flush writes all pending batches synchronously, and
 * sendAdLogs retries the URLs that sendLogNow saved after a failed request.
 */
package com.jalronor.android;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.log.LogUtil;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 输出到Logcat
 * 保存到文件
 * 发送到远程服务器
 * 
 */
public final class MoliLogHelper
{
	/**
	 * Lines waiting to be written, keyed by LogLevel ordinal; read and changed only under the
	 * class monitor.
	 */
	private static SparseArray<ArrayList<String>> pendingLogs = new SparseArray<ArrayList<String>>();
	/**
	 * The batch currently being written per level ordinal; while an entry exists no other write
	 * starts for that level, and writeLevelLog removes it when done.
	 */
	private static SparseArray<ArrayList<String>> flushingLogs = new SparseArray<ArrayList<String>>();
	private static final long logFileMaxLength = AppConfig.getConfigInt("logfile_maxlength", 50);//kb
	private static final long logFileInterval = AppConfig.getConfigInt("logfile_interval", -1);//second
	/**
	 * Each character is one level digit; like the two limits above, it is read once when the class
	 * loads.
	 */
	private static final String logLevels = AppConfig.getConfig("loglevel", "345");//0-verbose,1-debug,2-info,3-warning,4-error,5-assert

	/**
	 * Uploads the rotated files of each level named in the loglevel setting, one character at a
	 * time; digits at or beyond the number of LogLevel values are skipped.
	 */
	public final static void flushLevels()
	{
		for(int index = 0;index < logLevels.length();index++)
		{
			String levelStr = logLevels.substring(index, index + 1);
			int level = Utility.parseInt(levelStr);
			final LogLevel levelEnum = LogLevel.values().length > level ? LogLevel.values()[level] : null;
			if(levelEnum != null)
			{
				uploadLevelLogs(levelEnum);
			}
		}
	}
		
	//离线日志，每个等级一个文件
	private static void writeLevelLog(final LogLevel level, boolean delayUpload)
	{
		int levelIndex = level.ordinal();
		String levelLogKey = "config_logfilename_" + level.name();
		ArrayList<String> logItems;
		// Only reading the batch needs the lock; the file I/O below runs without it, since no
		// other write for this level can start while the entry exists.
		synchronized(MoliLogHelper.class)
		{
			logItems = flushingLogs.get(levelIndex);
		}
		boolean deleted = false;
		if(logItems != null && logItems.size() > 0)
		{
			String appFolder = AppConfig.getAppLogPath();
			// The per-level config key holds the name of the file still being appended to; an
			// empty value starts a new file named <level name>_<current millis> and records it.
			String logFileName = AppConfig.getConfig(levelLogKey, "");
			boolean newFile;
			if(Utility.stringIsEmpty(logFileName))
			{
				logFileName = level.name() + "_" + System.currentTimeMillis();
				AppConfig.setConfig(levelLogKey, logFileName);
				newFile = true;
			}
			else
			{
				newFile = false;
			}
			try
			{
				String filePath = Utility.combinePath(appFolder, logFileName);
				File file = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file, true);
				OutputStreamWriter out = new OutputStreamWriter(fos, "utf-8");
				BufferedWriter bw = new BufferedWriter(out);
				// A new file begins with a header holding its name, any stored IP info and a
				// dashed separator line.
				if(newFile)
				{
					bw.write(String.format("file=%s,", logFileName));
					String ipInfo = AppConfig.getConfig("config_ipinfo");
					if(!Utility.stringIsEmpty(ipInfo))
					{
						bw.write(ipInfo);
					}
					bw.newLine();
					bw.write("---------------------------------------");
					bw.newLine();
				}
				for(String item : logItems)
				{
					bw.write(item);
					bw.newLine();
				}
				bw.flush();
				bw.close();
			}
			catch(Exception e)
			{
				// A failed write is only printed; the batch is still removed below, so its lines
				// are not retried.
				e.printStackTrace();
			}
			File checkFile = null;
			if(!Utility.stringIsEmpty(logFileName))
			{
				checkFile = new File(Utility.combinePath(appFolder, logFileName));
				if(checkFile.exists() == true)
				{
					// lastIndexOf is needed because level names themselves contain underscores,
					// e.g. info_level_12345 yields 12345 as the start time in millis.
					int dateIndex = logFileName.lastIndexOf("_");
					long dateTime = Utility.parseLong(logFileName.substring(dateIndex + 1));
					// Rotates once the file exceeds logFileMaxLength KB (51200 bytes at the
					// default 50) or its age in seconds exceeds the interval; with an interval of
					// -1, as used in Dev and Beta builds and by the default setting, any age of
					// zero or more seconds passes, so the file rotates after each write.
					if(checkFile.length() > logFileMaxLength * 1024 || (System.currentTimeMillis() - dateTime)/1000 > (AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta ? -1 : logFileInterval))
					{
						// Clearing the key makes the next batch start a new file and lets
						// uploadLevelLogs pick up this one, which it skips while it is current.
						AppConfig.setConfig(levelLogKey, "");
						deleted = true;
					}
				}
			}
			// Only the background path uploads right away; flush passes false.
			if(deleted && delayUpload)
			{
				uploadLevelLogs(level);
			}
		}
		synchronized(MoliLogHelper.class)
		{
			// Removing the entry lets addLog and flush schedule the next batch for this level.
			flushingLogs.remove(levelIndex);
		}
	}
		
	public static void info(String msg)
	{
		log(msg, LogLevel.info_level, LogCategory.common);
	}

	/**
	 * Runs under the class monitor, the same lock writeLevelLog uses for flushingLogs; nothing is
	 * queued while Utility.DEBUG is true.
	 */
	private static synchronized void addLog(final String log, final LogLevel level)
	{
		if(Utility.DEBUG == true)
			return;
		int levelIndex = level.ordinal();
		ArrayList<String> array = pendingLogs.get(levelIndex);
		if(array == null)
		{
			array = new ArrayList<String>();
			pendingLogs.put(levelIndex, array);
		}
		array.add(log);
		final ArrayList<String> flushArray = flushingLogs.get(levelIndex);
		int count = array.size();
		int maxLines = 1;
		if(AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta)
		{
			maxLines = 1;
		}
		// With maxLines at 1 each new line triggers a write, but only when no batch for this level
		// is in flight; otherwise lines accumulate in pendingLogs and go out with the next write
		// that starts.
		if(count >= maxLines)
		{
			if(flushArray == null)
			{
				// The pending lines are copied into a new list before clearing, so the background
				// writer owns its batch and later addLog calls cannot change it.
				flushingLogs.put(levelIndex, new ArrayList<String>(array));
				array.clear();
				Utility.runInBackgroundAsync(new Runnable()
				{
					@Override
					public void run()
					{
						writeLevelLog(level, true);
					}
				});
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	public static void log(String msg, LogLevel level, LogCategory category)
	{
		if(Utility.stringIsEmpty(msg) == false)
		{
			// Produces e.g. [yyyy-MM-dd HH:mm:ss play]text; a new SimpleDateFormat is made per
			// call because that class is not thread-safe.
			String logMsg = String.format("[%s %s]%s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),category.name(), msg);
			// Every non-empty message reaches logcat regardless of the level filter.
			Utility.LogD("MoliLog", logMsg);
			// Queued only if the ordinal digit appears in logLevels: with "345", info_level (2) is
			// not queued while error_level (4) is.
			if(logLevels.contains(String.valueOf(level.ordinal())))
				addLog(logMsg, level);
		}
	}
	
	public static void error(String msg, LogCategory category)
	{
		log(msg, LogLevel.error_level,category);
	}

	/**
	 * 异步发送日志
	 * @param logUrl
	 * @param addArgs
	 */
	public static void sendLogAsync(final String logUrl, final boolean addArgs)
	{
		// Empty URLs are dropped; the request and any fallback save run off the calling thread.
		if(Utility.stringIsEmpty(logUrl) == false)
		{
			Utility.runInBackgroundAsync(new Runnable()
			{
				@Override
				public void run()
				{
					sendLogNow(logUrl, addArgs);
				}
			});
		}
	}
	
	public static void uploadDumpFiles()
	{
		// Network is checked once here and again before each file.
		if(Utility.checkRealNetwork() != true)
			return;
		File folder = new File(AppConfig.getAppLogPath());
		if(folder.exists())
		{
			File[] dumps = folder.listFiles(new FilenameFilter()
                    {
						@Override
						public boolean accept(File arg0, String arg1) 
						{
							return arg1.endsWith(".dmp");
						}
                    });
			if(dumps != null && dumps.length > 0)
			{
				for(File dump : dumps)
				{
					try
					{
						if(!Utility.DEBUG && dump != null && dump.exists() && Utility.checkRealNetwork() && DisplayUtil.isUploadReady(dump))
						{
							Date lastModified = new Date(dump.lastModified());
							// The upload URL carries the dump's last-modified time, URL-encoded,
							// as a time parameter.
							String dumpUrl = AppConfig.getLogUrl(dump.getName()) 
												+ "&time=" 
												+ Utility.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastModified));
							// A dump is deleted only after a successful upload; failures leave it
							// for a later call, and the empty catch keeps one bad file from
							// stopping the rest.
							if(HttpRequest.uploadFile(dump, dumpUrl))
							{
								dump.delete();
							}
						}
					}
					catch(Exception e)
					{
						
					}
				}
			}
		}

	}

	private static void uploadLevelLogs(final LogLevel level)
	{
		// Needs both a real network and a current context, otherwise returns without uploading.
		if(Utility.checkRealNetwork() != true || Utility.getCurrentContext() == null)
			return;
		try
		{
			File folder = new File(AppConfig.getAppLogPath());
			if(folder.exists())
			{
				File[] logFiles = folder.listFiles(new FilenameFilter()
                {
					@Override
					public boolean accept(File arg0, String arg1) 
					{
						// Matches this level's files by the <level name>_ prefix that
						// writeLevelLog gives them.
						return arg1.startsWith(level.name() + "_");
					}
                });
				if(logFiles != null && logFiles.length > 0)
				{
					String currentFile = AppConfig.getConfig("config_logfilename_" + level.name(), "");
					for(File fileItem : logFiles)
					{
						// The file named in the level's config key is still being appended to and
						// is skipped; the others are deleted only after a successful upload.
						if(!fileItem.getName().equalsIgnoreCase(currentFile) && DisplayUtil.isUploadReady(fileItem) && HttpRequest.uploadFile(fileItem, AppConfig.getLog2Url(fileItem.getName())))
						{
							fileItem.delete();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * 异步发送日志（附加参数）
	 * @param logUrl
	 */
	public static void sendLog(String logUrl)
	{
		sendLogAsync(logUrl, true);
	}
	
	private static void sendLogNow(String logUrl, boolean addArgs)
	{
		if(addArgs)
		{
			logUrl = Utility.appendUrlQuery(logUrl, AppConfig.getArguments());
		}
		boolean success = false;
		if(Utility.checkRealNetwork())
		{
			// Without a real network no request is made and the URL goes straight to the fallback
			// file.
			success = HttpRequest.checkHttpConnected(logUrl);
		}
		if(success)
		{
			Utility.LogD("MoliAdLog", "sendLogSuccess: " + logUrl);
		}
		else
		{
			Utility.LogD("MoliAdLog", "sendLogFail: " + logUrl);
			// Saves the URL in a file named by the current millis in the ad log folder, bumping
			// the number until unused (1000 taken gives 1001), so two failures in the same
			// millisecond keep separate files.
			long now = System.currentTimeMillis();
			File file = new File(Utility.combinePath(AppConfig.getAdLogFolder(), String.valueOf(now)));
			while(file.exists())
			{
				++now;
				file = new File(Utility.combinePath(AppConfig.getAdLogFolder(), String.valueOf(now)));
			}
			Utility.saveFile(file.getAbsolutePath(), logUrl);
			Utility.LogD("MoliAdLog", "saveLogToFile: " + file.getAbsolutePath());
		}
	}
	
	/**
	 * Writes every pending batch on the calling thread under the class monitor; writeLevelLog's
	 * own synchronized blocks re-enter the same lock. Levels with a background write in flight are
	 * skipped, and nothing is uploaded here because delayUpload is false.
	 */
	public synchronized static void flush()
	{
		Utility.LogD("my", "MoliLogHelper flush");
		if(pendingLogs.size() > 0)
		{
			for(int i = 0;i < pendingLogs.size();i++)
			{
				int levelIndex = pendingLogs.keyAt(i);
				ArrayList<String> array = pendingLogs.get(levelIndex);
				ArrayList<String> flushArray = flushingLogs.get(levelIndex);
				if(array != null && array.size() > 0 && flushArray == null)
				{
					flushingLogs.put(levelIndex, new ArrayList<String>(array));
					array.clear();
					// SparseArray keys are LogLevel ordinals, so they index values() directly.
					writeLevelLog(LogLevel.values()[levelIndex], false);
				}
			}
		}
	}
	
	public static void sendAdLogs()
	{
		// The logs kept in the Log table (LogUtil) go again as well.
		LogUtil.sendLog();
		Utility.runInBackgroundAsync(new Runnable()
        {
			@Override
			public void run()
			{
				int sendFailCount = 0;//记录失败次数；超过3次则放弃发送
				if(Utility.checkRealNetwork() == true)
				{
					File folder = new File(AppConfig.getAdLogFolder());
					if(folder.exists())
					{
						String[] files = folder.list();
						if(files != null && files.length != 0)
						{
							for(String file : files)
							{
								File logFile = new File(folder, file);
								// Each file holds one URL saved by sendLogNow; an empty file
								// counts as sent and is deleted.
								String logUrl = Utility.readFile(logFile.getAbsolutePath());
								boolean success = true;
								if(!Utility.stringIsEmpty(logUrl))
								{
									success = HttpRequest.checkHttpConnected(logUrl);
								}
								if(success)
								{
									Utility.LogD("MoliAdLog", "sendLogSuccess: " + logUrl);
									Utility.deleteFile(logFile);
								}
								else
								{
									Utility.LogD("MoliAdLog", "sendLogFail: " + logUrl);
									// Files that fail stay in the folder for the next call.
									if(++sendFailCount > 3)
										break;
								}
							}
						}
					}
				}
			}
        	
        });
	}
}
