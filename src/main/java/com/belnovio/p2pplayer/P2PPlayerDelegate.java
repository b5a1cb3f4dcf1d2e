/*
 * Routes player requests to the first entry in a fixed, ordered list of source players that
 * accepts a URL, usually by isSupported. The URL-keyed methods each walk the list in construction
 * order and delegate to the first match, returning null or false when none matches. The
 * object-based startChannel reads a play source through PlaySourceHelper, starts the matched
 * player and polls until it is ready. It then writes the resolved play URL, a log entry and any
 * HTTP headers back onto that source. A shared stop flag lets stopChannel(Object) or a later
 * startChannel(Object) end that poll early. init publishes this object for getInstance, and
 * destroy tears down every player, stops the core and clears it again.
 */
package com.belnovio.p2pplayer;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belnovio.android.common.AppType;
import com.belnovio.android.plugin.IP2PPlayer;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.belnovio.core.P2PCore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class P2PPlayerDelegate implements IP2PPlayer {
	private static final String TAG = "P2PPlayerDelegate";
	/**
	 * Set only by init and cleared by destroy, so getInstance returns null before init and after
	 * destroy.
	 */
	private static P2PPlayerDelegate mInstance = null;
	private ArrayList mPlayerList = null;
	/**
	 * True whenever no wait is running; startChannel(Object) clears it only after starting a
	 * player, and either object-based channel call sets it to end that wait.
	 */
	private boolean mStopParserFlag = true;
	
	public P2PPlayerDelegate() {
		// Order matters: every lookup takes the first player that accepts the URL, so an earlier
		// entry shadows later ones for URLs both accept.
		mPlayerList = new ArrayList();
		mPlayerList.add(new SourcePlayer01());
		mPlayerList.add(new SourcePlayer02());
		mPlayerList.add(new SourcePlayer03());
		mPlayerList.add(new SourcePlayer04());
		mPlayerList.add(new SourcePlayer05());
		mPlayerList.add(new SourcePlayer06());
		mPlayerList.add(new SourcePlayer07());
		mPlayerList.add(new SourcePlayer08());
		mPlayerList.add(new SourcePlayer09());
		mPlayerList.add(new SourcePlayer10());
		mPlayerList.add(new SourcePlayer11());
		mPlayerList.add(new SourcePlayer12());
		mPlayerList.add(new SourcePlayer13());
		mPlayerList.add(new SourcePlayer14());
		mPlayerList.add(new SourcePlayer15());
		mPlayerList.add(new SourcePlayer16());
		mPlayerList.add(new SourcePlayer17());
		mPlayerList.add(new SourcePlayer18());
		mPlayerList.add(new SourcePlayer19());
		mPlayerList.add(new SourcePlayer20());
		mPlayerList.add(new SourcePlayer21());
		mPlayerList.add(new SourcePlayer22());
		mPlayerList.add(new SourcePlayer23());
		mPlayerList.add(new SourcePlayer24());
		mPlayerList.add(new SourcePlayer25());
		mPlayerList.add(new SourcePlayer26());
		mPlayerList.add(new SourcePlayer27());
		mPlayerList.add(new SourcePlayer28());
		mPlayerList.add(new SourcePlayer29());
		mPlayerList.add(new SourcePlayer30());
		mPlayerList.add(new SourcePlayer31());
		mPlayerList.add(new SourcePlayer32());
		mPlayerList.add(new SourcePlayer33());
		mPlayerList.add(new SourcePlayer34());
		mPlayerList.add(new SourcePlayer35());
		mPlayerList.add(new SourcePlayer36());
		mPlayerList.add(new SourcePlayer37());
		mPlayerList.add(new SourcePlayer38());
		mPlayerList.add(new SourcePlayer39());
	}
	
	public static P2PPlayerDelegate getInstance() {
		return mInstance;
	}
	
	public static boolean isCIBN() {
		// Any Throwable from the app-type lookup counts as no match, so this never throws.
		try {
			return Utility.getAppType() == AppType.MoliTVCIBN;
		} catch (Throwable t) {
		}
		return false;
	}
	
	@Override
	public Map getHttpHeader(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl)) {
					Utility.LogD(TAG, "getHttpHeader() url:" + sourceUrl);
					return p2pPlayer.getHttpHeader(sourceUrl);
				}
			}
		}
		return null;
	}

	@Override
	public String getLoadADJson(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isLoadAD(sourceUrl)) {
					return p2pPlayer.getLoadADJson(sourceUrl);
				}
			}
		}
		return null;
	}

	@Override
	public JSONObject getLog(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl)) {					
					Utility.LogD(TAG, "getLog() url:" + sourceUrl);
					JSONObject ret = p2pPlayer.getLog();
					try {
						if (ret != null) {
							ret.put("sourceUrl", sourceUrl);
							ret.put("version", getVersion());
							String playUrl = ret.getString("parsedURL");
							if (playUrl.length() > 0)
								ret.put("result", "success");
							else
								ret.put("result", "fail");
						} else {
							ret = new JSONObject();
							ret.put("sourceUrl", sourceUrl);
							ret.put("version", getVersion());
							ret.put("result", "fail");
						}
						return ret;
					} catch (Exception exception) {						
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getP2PUrl(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl)) {
					Utility.LogD(TAG, "getP2PUrl() url:" + sourceUrl);
					// These notifications go out only in debug builds whose version code is above
					// 90.
					if (Utility.DEBUG && Utility.getVersionCode() > 90)
						ObserverManager.getInstance().notify("notify_playerlog", null, "getP2PUrl() p2pUrl=" + sourceUrl);
					String playUrl = p2pPlayer.getPlayUrl(sourceUrl);
					if (Utility.DEBUG && Utility.getVersionCode() > 90)
						ObserverManager.getInstance().notify("notify_playerlog", null, "getP2PUrl() playUrl=" + playUrl);
					return playUrl;
				}
			}
		}
		return null;
	}

	public int getVersion() {
		// The same constant is stored in VersionInfo by init and written into every getLog result.
		return 201605130;
	}

	public void init() {
		Utility.LogD(TAG, "init()");
		VersionInfo.setVersion(getVersion());
		if (mPlayerList != null) {
			Iterator iterator = mPlayerList.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				iterator.next();
			} 
			while (true);
		}
		// From here until destroy, getInstance returns this object.
		mInstance = this;
	}

	@Override
	public boolean isP2PPlaySource(Object playSourceObj) {
		if (mPlayerList != null && playSourceObj != null) {
			if (PlaySourceHelper.isLiveSource(playSourceObj)) {
				return true;
			}
			
			String originalUrl = PlaySourceHelper.getOriginalUrl(playSourceObj);
			if (!TextUtils.isEmpty(originalUrl)) {
				for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
					P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
					if (p2pPlayer.isSupported(originalUrl))
						return true;
				} 
			}
		}
		return false;
	}
	
	@Override
	public boolean isLoadAD(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isLoadAD(sourceUrl)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isP2PUrl(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl)) {
					Utility.LogD(TAG, "isP2P true url:" + sourceUrl);
					return true;
				}
			}
		}
		Utility.LogD(TAG, "isP2P false url:" + sourceUrl);
		return false;
	}

	@Override
	public boolean isP2PUrlReady(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl))
					return p2pPlayer.isReady();
			}
		}
		return false;
	}

	@Override
	public void startChannel(String sourceUrl) {
		if (mPlayerList != null) {			
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl))
				{
					Utility.LogD(TAG, "startChannel() url:" + sourceUrl);
					p2pPlayer.startChannel(sourceUrl);
					return;
				}
			}
		}
		return;
	}

	@Override
	public void stopChannel(String sourceUrl) {
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				if (p2pPlayer.isSupported(sourceUrl))
				{
					Utility.LogD(TAG, "stopChannel() url:" + sourceUrl);
					p2pPlayer.stopChannel(sourceUrl);
					return;
				}
			}
		}
		return;
	}
	
	@Override
	public void destroy() {
		Utility.LogD(TAG, "destroy()");
		if (mPlayerList != null) {
			for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
				P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
				p2pPlayer.destroy();
			}
			
		}
		
		// The core is shut down only if it was started, and only after every player has been
		// destroyed.
		if (P2PCore.started) {
			P2PCore.shutdown();
		}
		
		mInstance = null;
	}
	
	public static final String P2PSOZIP_DOWNLOAD_URL = "http://cdn.example/download/lib/201602150/p2p_so.zip";
	
	@Override
	public Object startChannel(Object playSourceObj) {
		// Setting the flag first ends a wait still running in an earlier call before this call
		// starts its own.
		mStopParserFlag = true;
		if (mPlayerList != null && playSourceObj != null) {
			try {				
				if (PlaySourceHelper.isCopyrightBlocked(playSourceObj)) {
					// A blocked live channel gets an error URL and a message in its context
					// instead of a player lookup.
					PlaySourceHelper.setPlayUrl(playSourceObj, "error://MoliCopyright");
					PlaySourceHelper.putContextInfo(playSourceObj, "errorMessage", Uri.decode("%E5%BA%94%E7%89%88%E6%9D%83%E6%96%B9%E8%A6%81%E6%B1%82%EF%BC%8C%E8%AF%A5%E9%A2%91%E9%81%93%E6%9A%82%E5%81%9C%E6%92%AD%E6%94%BE%EF%BC%8C%E8%AF%B7%E7%A8%8D%E5%90%8E%E9%87%8D%E8%AF%95%EF%BC%81"));
					return playSourceObj;
				}
				
				String originalUrl = PlaySourceHelper.getOriginalUrl(playSourceObj);
				P2PPlayer p2pPlayer = null;
				// After the loop, p2pPlayer holds the first match or null, because every
				// non-matching entry is reset to null.
				for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();)
				{
					p2pPlayer = (P2PPlayer)iterator.next();
					if (p2pPlayer.isSupported(originalUrl))
						break;
					
					p2pPlayer = null;
				} 

				if (p2pPlayer == null) {					
					// With no matching player, the original URL becomes the play URL unchanged.
					PlaySourceHelper.setPlayUrl(playSourceObj, originalUrl);
					return playSourceObj;
				}
				
				p2pPlayer.startChannel(originalUrl);
				// From here, a call to stopChannel(Object) or startChannel(Object) sets the flag
				// and ends the wait below.
				mStopParserFlag = false;
				// wait for the parser: up to 300 rounds of 100 ms, or until stopped
				int timeout = 300;
				while(!p2pPlayer.isReady()) {
					// The counter drops before the checks and the loop breaks once it reaches -1,
					// so there are at most 301 readiness checks and 300 sleeps of 100 ms, about 30
					// seconds.
					timeout--;
					if (mStopParserFlag)
						break;
					
					if (timeout < 0)
						break;
					
					SystemClock.sleep(100);
				}
				
				// The player's current play URL is stored as the "log" context value before the
				// outcome is decided, so it is recorded even on stop or timeout.
				PlaySourceHelper.putContextInfo(playSourceObj, "log", p2pPlayer.getPlayUrl(originalUrl));
				
				// A wait ended by the stop flag returns null instead of the source.
				if (mStopParserFlag) {
					playSourceObj = null;
					return playSourceObj;
				}
				
				// With the flag still clear, not being ready here means the counter ran out.
				if (!p2pPlayer.isReady()) {
					PlaySourceHelper.setPlayUrl(playSourceObj, "error://ParserTimeOut");
					return playSourceObj;
				}
				
				String playUrl = null;
				playUrl = p2pPlayer.getPlayUrl(originalUrl);
				
				PlaySourceHelper.setPlayUrl(playSourceObj, playUrl);
				
				Map httpHeader = p2pPlayer.getHttpHeader(originalUrl);
				// Headers are attached as JSON text only when present and non-empty; a failure
				// while building the JSON leaves them out but keeps the play URL already set.
				if (httpHeader != null && httpHeader.size() > 0) {
					try {					
						JSONObject jsonObject = new JSONObject(httpHeader);
						PlaySourceHelper.putContextInfo(playSourceObj, "httpHeader", jsonObject.toString());
					} catch (Exception e) {
					}
				}
				
				if (Utility.DEBUG) {
					ObserverManager.getInstance().notify("notify_playerlog", null, "startChannel() originalUrl=" + originalUrl);
					ObserverManager.getInstance().notify("notify_playerlog", null, "startChannel() playUrl=" + playUrl);
				}
			} catch(Throwable e) {
			}
		}
		
		// Any Throwable in the steps above is swallowed, and the source is returned with whatever
		// changes were already made.
		return playSourceObj;
	}

	@Override
	public void stopChannel(Object playSourceObj) {
		// Setting the flag ends a pending wait in startChannel(Object) even if no player matches
		// this source or its URL is empty.
		mStopParserFlag = true;
		if (mPlayerList != null && playSourceObj != null) {
			String originalUrl = PlaySourceHelper.getOriginalUrl(playSourceObj);
			if (!TextUtils.isEmpty(originalUrl)) {
				for (Iterator iterator = mPlayerList.iterator(); iterator.hasNext();) {
					P2PPlayer p2pPlayer = (P2PPlayer)iterator.next();
					if (p2pPlayer.isSupported(originalUrl))
					{
						p2pPlayer.stopChannel(originalUrl);
						return;
					}
				}
			}
		}
	}

}
