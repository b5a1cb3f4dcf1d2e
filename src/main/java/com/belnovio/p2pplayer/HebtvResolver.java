package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 河北广电网络解析类 - m3u8
public class HebtvResolver extends BaseResolver {
	
	String resultUrl = null;
	private Thread currentLoad = null; // the worker whose result counts

	/**
	 * Accepts the value only from the thread in currentLoad, so a worker replaced by a later
	 * resolve or cleared by reset cannot overwrite the current result.
	 */
	void setResultUrl(String value) {
		synchronized (this) {
			if (Thread.currentThread() == currentLoad)
				resultUrl = value;
		}
	}
	
	/**
	 * Records the current resultUrl in info, with the end time in seconds and the "_hebtv_web"
	 * source type.
	 */
	final void fillInfo() {
		if (info != null) {
			info.endTime = System.currentTimeMillis() / 1000L;
			info.playUrl = resultUrl;
			info.sourceType = "_hebtv_web";
			info.resolverName = HebtvResolver.class.getSimpleName();
		}
	}
	
    /**
     * Performs the same steps as HebtvTask, but assigns resultUrl directly rather than through the
     * latest-worker check in setResultUrl.
     */
    private void parseUrl(String url) {
    	
    	if (TextUtils.isEmpty(url)) {
    		resultUrl = "error://url=null";
    		fillInfo();
    		return;
    	}

    	String realurl = url.substring("hebtv://".length());
    	Map headers = new HashMap();
		headers.put("User-Agent", "Mozilla/5.0 (iPod touch; CPU iPhone OS 8_2 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12D508 Safari/600.1.4");
        String htmlStr = HttpClient.fetch(realurl, headers, true);
    	// Captures up to the first "&" and the first double quote, so a page containing
    	// "Channel_ID=12&API_Server=api.host\"" yields "12" and "api.host".
    	String ChannelId = RegexUtil.match(htmlStr, "Channel_ID=(.*?)&");
    	String ApiServerAddr = RegexUtil.match(htmlStr, "API_Server=(.*?)\"");
     	
	    if (TextUtils.isEmpty(ChannelId)|| TextUtils.isEmpty(ApiServerAddr)){
	    	htmlStr = HttpClient.fetch(realurl, headers, true);
	    	ChannelId = RegexUtil.match(htmlStr, "Channel_ID=(.*?)&");
	    	ApiServerAddr = RegexUtil.match(htmlStr, "API_Server=(.*?)\"");
	    }
     	
	    if (TextUtils.isEmpty(ChannelId)|| TextUtils.isEmpty(ApiServerAddr)){
	    	resultUrl = "error://ApiServer&ChannelId=null";
	    	fillInfo();
	    	return;
	    }
	    
	    String requesturl = String.format("http://%s/api/getCDNByChannelId/%s", ApiServerAddr, ChannelId);
	    	    
        String jsonStr = HttpClient.fetch(requesturl, headers, true);
        String M3U8Addr = buildM3u8Url(jsonStr);
        
        if (TextUtils.isEmpty(M3U8Addr) || M3U8Addr.startsWith("error://")) {
            jsonStr = HttpClient.fetch(requesturl, headers, true);
            M3U8Addr = buildM3u8Url(jsonStr);
            if (TextUtils.isEmpty(M3U8Addr)) {
                M3U8Addr = "error://M3U8Url=null";
            }
        }
        resultUrl = M3U8Addr;
        
        fillInfo();
    }
    
    static String buildM3u8Url(String jsonStr) {
        String M3U8Addr = null;

        if (TextUtils.isEmpty(jsonStr)) {
            M3U8Addr = "error://jsonStr = null";
        } else {
        	JSONObject jsonObject = null;
        	try{
        		jsonObject = new JSONObject(jsonStr);
        	}
        	catch(Exception e) {
        	}
        	if (jsonObject == null) {
        		M3U8Addr = "error://JsonError";
        	}
        	else{
	            String channelName = null;
	            String mCustomerName = null;
	            String cdnAddr = null;
		    	// A missing key or an empty cdnlist throws, and the exception is swallowed,
		    	// leaving the fields not yet read as null so that the emptiness check below
		    	// rejects the data.
		    	try{
		    		channelName = jsonObject.getString("channel_name");
		    		mCustomerName = jsonObject.getString("customer_name");
		    		
		    		jsonObject = jsonObject.getJSONObject("streams");
		    		jsonObject = jsonObject.getJSONObject("2000k");
		    		JSONArray  cdnArry = jsonObject.getJSONArray("cdnlist");
		    		cdnAddr = cdnArry.getString(0);
		    	}
		    	catch(Exception e) {
		    	}
		    	if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(mCustomerName) ||TextUtils.isEmpty(cdnAddr)) { 
		    		M3U8Addr = "error://jsonDataError";
		    	}
		    	else {
		    		M3U8Addr = String.format("http://%s/channels/%s/%s/m3u8:2000k", cdnAddr ,mCustomerName, channelName);
		    	}
        	}
        }
		return M3U8Addr;
	}

	@Override
	public final boolean isResolved() {
		return resultUrl != null;
	}

	@Override
	public final boolean canResolve(String url){
		return !TextUtils.isEmpty(url) && url.contains("hebtv://http://");
	}

	@Override
	public final String getUrl(String url) {
		return resultUrl;
	}

	@Override
	public final void resolve(String url) {
        super.resolve(url);
        Thread loadThread = new Thread(new HebtvTask(this, url));
        // currentLoad is replaced and the old result cleared under the lock before the thread
        // starts, so isResolved turns false and only this worker can store the next result.
        synchronized (this) {
            currentLoad = loadThread;
            if (resultUrl != null) {
                resultUrl = null;
            }
        }

        info.startTime = System.currentTimeMillis();
        
        loadThread.start();
	}
	
	@Override
	public final void reset(String url) {
		super.reset(url);
		// Clearing currentLoad means no running worker passes the check in setResultUrl, so a
		// reset result stays null.
		synchronized (this) {
			currentLoad = null;
			resultUrl = null;
		}
	}

	/**
	 * Builds a new map on every call and ignores url. It sends the same mobile User-Agent used for
	 * the lookups, the live page as referer, and a fixed session id.
	 */
	@Override
	public final Map getHeaders(String url) {
        Map headers = new HashMap();
		headers.put("User-Agent", "Mozilla/5.0 (iPod touch; CPU iPhone OS 8_2 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12D508 Safari/600.1.4");
		headers.put("referer", "http://www.hebtv.com/wlzb/index.php");
		headers.put("X-Playback-Session-Id", "795C1B49-5467-4EC2-807F-F901F843185D");
    	return headers;
	}

}
