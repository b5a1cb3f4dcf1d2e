/*
 * Collects usage statistics and sends them to the log server in three ways. Device info and
 * aggregated count and duration stats are written as JSON to stat_<millis> files in the app log
 * folder, which uploadStatFiles uploads and deletes; fileLock serializes those writes with the
 * uploads. Action events are summed in memory in actionEvents, moved to the ActionEvent table by
 * saveActionEventsAsync, and sent at most ten rows per sendActionEvents call. Play events go
 * straight to StatReporter, with sessionMap keeping each session's type from its first event until
 * EndPlay.
 */
package com.jalronor.android;

import android.annotation.SuppressLint;

import com.belnovio.android.stat.PlayEvent;
import com.belnovio.android.stat.PlaySessionType;
import com.belnovio.android.stat.StatReporter;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MoliStatHelper
{
	
	/**
	 * Reset to zero whenever flush saves the maps.
	 */
	private static int statCount = 0;
	/**
	 * Count and duration stats, guarded by statLock and cleared once flush has saved them.
	 */
	private static HashMap<String, Long> countStats = new HashMap<String, Long>();
	private static HashMap<String, Long> durationStats = new HashMap<String, Long>();
	private static Object statLock = new Object();
	/**
	 * Held while a stat_ file is saved and while stat_ files are uploaded, so an upload never
	 * overlaps a save.
	 */
	private static Object fileLock = new Object();

	public MoliStatHelper()
	{
		
	}
	
	@SuppressLint("SimpleDateFormat")
	public static synchronized void writeDeviceStat()
	{
		if(Utility.DEBUG == true)
		{
			return;
		}
		String appLogFolder = AppConfig.getAppLogPath();
		File folder = new File(appLogFolder);
		if(!folder.exists())
		{
			folder.mkdirs();
		}
		// The millis in the name keep each snapshot in its own file; uploadStatFiles finds them by
		// the stat_ prefix.
		String fileName = Utility.combinePath(appLogFolder, "stat_" + String.valueOf(System.currentTimeMillis()));
		
		JSONObject json = new JSONObject();
		try
		{
			json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			json.put("version", Utility.getMoliVersionName());
			json.put("uuid", AppConfig.getMyUUID());
			json.put("os", android.os.Build.VERSION.RELEASE);
			json.put("device", "android");
			json.put("devicetype", Utility.isTV() ? "tv" : "mobile");
			json.put("deviceid", AppConfig.getDeviceID());
			json.put("userid", AppConfig.getUserID());
			json.put("app", AppConfig.getAppArg());
			json.put("region", AppConfig.getEncodedIpInfo());
			json.put("model", android.os.Build.MODEL);
			json.put("buildboard", android.os.Build.BOARD);
			json.put("buildbrand", android.os.Build.BRAND);
			json.put("buildcpuabi", android.os.Build.CPU_ABI);
			json.put("builddevice", android.os.Build.DEVICE);
			json.put("builddisplay", android.os.Build.DISPLAY);
			try
			{
				// On platforms lacking FINGERPRINT the error is caught and only that key is left
				// out.
				json.put("buildfingerprint", android.os.Build.FINGERPRINT);
			}
			catch (NoSuchFieldError e)
			{
			}
			json.put("buildhost", android.os.Build.HOST);
			json.put("buildid", android.os.Build.ID);
			json.put("buildmanufacturer", android.os.Build.MANUFACTURER);
			json.put("buildproduct", android.os.Build.PRODUCT);
			json.put("buildtags", android.os.Build.TAGS);
			json.put("buildtype", android.os.Build.TYPE);
			json.put("builduser", android.os.Build.USER);
			CpuInfo cpuinfo = new CpuInfo();
			json.put("cpuprocessor", cpuinfo.getProcessor());
			json.put("cpufeature", cpuinfo.getFeatures());
			
			String jsonString = json.toString();
			Utility.LogD("MoliLog", jsonString);
			synchronized(fileLock)
			{
				Utility.saveFile(fileName, jsonString);
			}
		}
		catch(Exception e)
		{
			
		}
		// The upload runs even if building or saving the JSON failed, so earlier stat_ files still
		// go out.
		uploadStatFiles();
	}
	    
	private static HashMap sessionMap = new HashMap();
	public static void recordPlayEvent(String sessionId, PlayEvent eventType, PlaySessionType sessionType, PlayItem item, PlayListProvider play)
	{
		PlaySessionType playSession;
		// The session type passed with the first event of an id is stored and reused for its later
		// events, whatever type they pass; EndPlay removes the entry, yet that final event still
		// reports the stored type.
		if(sessionMap.containsKey(sessionId))
		{
			playSession = (PlaySessionType) sessionMap.get(sessionId);
		}
		else
		{
			playSession = sessionType;
		}
		if(!sessionMap.containsKey(sessionId))
		{
			sessionMap.put(sessionId, playSession);
		}

		if(eventType == PlayEvent.EndPlay)
		{
			sessionMap.remove(sessionId);
		}
		
		// time and the session type code are set for every event; item and playlist ids are added
		// below according to their runtime types.
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("time", String.valueOf(System.currentTimeMillis()));
		propertyMap.put("etype", String.valueOf(playSession.getCode()));
		Utility.LogD("session", "etype = " + playSession.name());
		
		if(item != null && item instanceof WebVideoPlayItem)
		{
			WebVideoPlayItem webitem = (WebVideoPlayItem)item;
			propertyMap.put("vid", String.valueOf(webitem.videoId));
			propertyMap.put("eid", String.valueOf(webitem.episodeId));
		}
		
		if(item != null && item instanceof LiveChannel)
		{
			LiveChannel liveitem = (LiveChannel)item;
			propertyMap.put("clid", String.valueOf(liveitem.channelId));
		}
		
		if(play != null && play instanceof WebVideoPlayList)
		{
			WebVideoPlayList webplay = (WebVideoPlayList)play;
			propertyMap.put("plid", String.valueOf(webplay.getId()));
		}
		
		// plid comes from whichever of the two playlist types is given.
		if(play != null && play instanceof ShortVideoPlayList)
		{
			ShortVideoPlayList shortplay = (ShortVideoPlayList)play;
			propertyMap.put("plid", String.valueOf(shortplay.getId()));
		}
		
		if(item != null && item instanceof FVideo)
		{
			FVideo webitem = (FVideo)item;
			propertyMap.put("fvid", String.valueOf(webitem.id));
			propertyMap.put("fid", Utility.checkNullString(webitem.fid));
		}

		// The region is appended separately, as the encoded IP info, after the arguments that omit
		// it.
		String args = AppConfig.getArgumentsWithoutRegion() + "&region=" + AppConfig.getEncodedIpInfo();
		StatReporter.getInstance().report(0, sessionId, eventType, null, propertyMap, args);
	}

	public static void recordAction(String eventId, String eventValue)
	{
		recordActionEvent(eventId, eventValue, 1);
	}
	
	static final HashMap actionEvents = new HashMap();
	/**
	 * Sums counts in memory as eventId -> (eventValue -> count); e.g. (play, a, 1) then (play, a,
	 * 2) leave 3 under play/a. Empty eventIds are ignored and a null value is stored as an empty
	 * string.
	 */
	public static void recordActionEvent(String eventId, String eventValue, int count)
	{
		if(!Utility.stringIsEmpty(eventId))
		{
			if (eventValue == null)
				eventValue = "";
			Utility.LogD("ActionEvent", String.format("onActionEvent eventId=%s, eventValue=%s, count=%d", eventId, eventValue, count));
			synchronized(actionEvents)
			{
				HashMap events = (HashMap)actionEvents.get(eventId);
				if (events == null)
				{
					events = new HashMap();
					actionEvents.put(eventId, events);
				}
				
				Object eventCountValue = events.get(eventValue);
				// Stored counts are Integer, so the value is unboxed before adding.
				int eventOldCount = eventCountValue == null ? 0 : (Integer)eventCountValue;
				events.put(eventValue, eventOldCount + count);
			}
		}
	}
	
	public static void recordActionValues(String eventId, String[] eventValues)
	{
		if(eventValues == null || eventValues.length == 0)
		{
			return;
		}
		String eventValue = null;
		for(int i = 0; i < eventValues.length; i++)
		{
			if(eventValue == null)
			{
				eventValue = eventValues[i];
			}
			else
			{
				// Values are joined with m_m, e.g. {x, y} gives xm_my, and recorded as one event
				// with count 1.
				eventValue = eventValue + "m_m" + eventValues[i];
			}
		}
		recordActionEvent(eventId, eventValue, 1);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void flush(boolean upload)
	{
		Utility.LogD("my", "MoliStatHelper flush");
		// Only the snapshot and the save happen under statLock; the upload runs after it is
		// released.
		synchronized(statLock)
		{
			if(countStats.size() > 0 || durationStats.size() > 0)
			{
				String appLogFolder = AppConfig.getAppLogPath();
				File folder = new File(appLogFolder);
				if(!folder.exists())
				{
					folder.mkdirs();
				}
				String fileName = Utility.combinePath(appLogFolder, "stat_" + String.valueOf(System.currentTimeMillis()));
				
				JSONObject json = new JSONObject();
				try
				{
					json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					json.put("version", Utility.getMoliVersionName());
					json.put("uuid", AppConfig.getMyUUID());
					if(countStats.size() > 0)
					{
						json.put("count", Utility.toJSONObject(countStats));
					}
					if(durationStats.size() > 0)
					{
						json.put("duration", Utility.toJSONObject(durationStats));
					}
					String jsonString = json.toString();
					Utility.LogD("MoliLog", jsonString);
					synchronized(fileLock)
					{
						Utility.saveFile(fileName, jsonString);
					}
					// The maps are cleared only after a successful save; an exception keeps them
					// for the next flush.
					countStats.clear();
					durationStats.clear();
					statCount = 0;
				}
				catch(Exception e)
				{
					
				}
			}
		}
		// With upload false, as the exit callback passes, the new file waits for a later
		// uploadStatFiles.
		if(upload)
		{
			uploadStatFiles();
		}
	}
	
	/**
	 * Sends at most 10 ActionEvent rows per call, deleting each after its request succeeds.
	 * Returns false on no network, a database that fails to open, an empty table, or the first
	 * failed send or delete, which leaves the remaining rows for a later call; true means every
	 * queried row went out, though more rows may remain.
	 */
	public static boolean sendActionEvents()
	{
		Utility.LogD("ActionEvent", "sendActionEvent");
		if(Utility.checkRealNetwork() != true)
		{
			return false;
		}
		
		AppDatabase database = AppDatabase.open("main.db");
		if(database == null)
		{
			return false;
		}
		ArrayList<HashMap<String, Object>> actionEventLogs = database.query("select * from ActionEvent limit 10");
		// The database is closed before the network requests and reopened for each delete.
		database.close();
		if (actionEventLogs != null && actionEventLogs.size() > 0)
		{
			for (HashMap<String, Object> log : actionEventLogs)
			{
				int id = Utility.parseInt(log.get("Id"));
				String eventId = (String)log.get("EventId");
				String eventValue = (String)log.get("EventValue");
				int count = Utility.parseInt(log.get("Count"));
				Utility.LogD("ActionEvent", String.format("sendActionEvent eventId=%s, eventValue=%s, count=%d", eventId, eventValue, count));
				// Event id, value and count are carried in the request URL that AppConfig builds.
				String logUrl = AppConfig.getEventLogUrl(eventId, eventValue, count);
				Utility.LogD("ActionEvent", String.format("sendActionEvent url=%s", logUrl));
				boolean success = HttpRequest.checkHttpConnected(logUrl);
				if (success)
				{
					Utility.LogD("ActionEvent", String.format("deleteActionEvent id=%d", id));
					AppDatabase db = AppDatabase.open("main.db");
					success = db != null;
					if (db != null)
					{
						db.execute("delete from ActionEvent where Id = ?", new Object[]{id});
						db.close();
					}
					if (!success)
						return false;
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	private static void saveActionEvent(String eventId, String eventValue, int count)
	{
		// Zero or negative counts are not stored.
		if(count > 0)
		{
			Utility.LogD("ActionEvent", String.format("saveActionEvent eventId=%s, eventValue=%s, count=%d", eventId, eventValue, count));
			AppDatabase database = AppDatabase.open("main.db");
			if(database != null)
			{
				database.execute("insert into ActionEvent(EventId, EventValue, Count) values (?, ?, ?)", new Object[]{eventId, eventValue, count});
				database.close();
			}
		}
	}
	
	public static void saveActionEventsAsync()
	{
		// Copies and clears actionEvents under its lock, so recording can continue while rows are
		// inserted on the background thread.
		Utility.runInBackground(new Runnable() {
			
			@Override
			public void run()
			{
				Utility.LogD("ActionEvent", "saveActionEvent");
				HashMap actionEventsCopy;
				synchronized(actionEvents)
				{
					actionEventsCopy = (HashMap) actionEvents.clone();
					actionEvents.clear();
				}
				for(Object eventId : actionEventsCopy.keySet())
				{
					HashMap eventValues = (HashMap) actionEventsCopy.get(eventId);
					if(eventValues == null || eventValues.size() == 0)
					{
						continue;
					}
					
					for(Object eventValue : eventValues.keySet())
					{
						Object countValue = eventValues.get(eventValue);
						int count = countValue == null ? 0 : (Integer) countValue;
						
						// Each eventId and value pair becomes one row holding its summed count.
						saveActionEvent((String)eventId, (String)eventValue, count);
					}
				}
			}
		});
	}

	public static void uploadStatFiles()
	{
		// Requires a real network and a current context.
		if(Utility.checkRealNetwork() != true || Utility.getCurrentContext() == null)
			return;
		try
		{
			// Holding fileLock keeps writeDeviceStat and flush from saving a new stat_ file during
			// the upload.
			synchronized(fileLock)
			{
				String lastFileName = null;
				if(Utility.stringIsEmpty(lastFileName))
				{
					File folder = new File(AppConfig.getAppLogPath());
					if(folder.exists())
					{
						File[] logFiles = folder.listFiles(new FilenameFilter()
		                {
							@Override
							public boolean accept(File arg0, String arg1) 
							{
								return arg1.startsWith("stat_");
							}
		                });
						if(logFiles != null && logFiles.length > 0)
						{
							for(File fileItem : logFiles)
							{
								// Each stat_ file that passes isUploadReady and uploads is
								// deleted; failed ones remain for the next call, and the empty
								// catch swallows any exception.
								if(DisplayUtil.isUploadReady(fileItem) && HttpRequest.uploadFile(fileItem, AppConfig.getLog2Url(fileItem.getName())))
								{
									fileItem.delete();
								}
							}
						}
					}
				}
				else
				{
					File checkFile = new File(lastFileName);
					if(checkFile.exists())
					{
						if(DisplayUtil.isUploadReady(checkFile) == true && HttpRequest.uploadFile(checkFile, AppConfig.getLog2Url(checkFile.getName())))
						{
							checkFile.delete();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
