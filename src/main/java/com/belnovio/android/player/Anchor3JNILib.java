/*
 * Bridges Java and a native media library: most methods are native entry points taking an int
 * handle, and the Java methods turn native status codes, subtitle payloads and task events into
 * Android Message objects. NativeNofify, plNativeNotify and the two FeedSubtitle methods build a
 * Message and pass it to sendEvent. sendEvent delivers it to the first registered BasePlayer that
 * claims the handle, or to ObserverManager when none does. TrsEvent instead posts straight to
 * TrsManager's handler. The single shared instance from getInstance holds the registered player
 * list and the AudioTrack created by newAudioTrack.
 */
package com.belnovio.android.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.view.Surface;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

public class Anchor3JNILib {
	/**
	 * Created lazily on the first getInstance call and then reused; the private constructor leaves
	 * getInstance as the only way to get an instance.
	 */
	private static Anchor3JNILib sInstance = null;
	private boolean mIsInitialized = false;
	
	public int SDKVersion = 0;
	
	private Anchor3JNILib() {
	    super();
		// Captured once at construction from the running platform's API level.
		SDKVersion = android.os.Build.VERSION.SDK_INT;
	}
	
	public static Anchor3JNILib getInstance() {
		if(sInstance == null) {
			sInstance = new Anchor3JNILib();
		}
		return sInstance;
	}
	
    public native int TrsCanWrok(String url);
    public native int TrsOpen(String url, String rtsphead, float buffer, float record, int enableFLV);
    public native void TrsPause(int player);
    public native void TrsStart(int player);
    public native void TrsStop(int player);
    public native void TrsClose(int player);
    public native double TrsGetDuration(int player);
    public native void TrsSeek(int player, double pos);
    public native void TrsGetItemByIndex(int player, int index, VodList vod);

	
	/**
	 * android.os.Process applies the priority to the calling thread; any exception is swallowed,
	 * so the caller gets no signal when the change fails.
	 */
	public void setThreadPriority(int priority) {
		try {
			android.os.Process.setThreadPriority(priority);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Maps a native status code to a Message for sendEvent. The code goes into arg1 and, for most
	 * codes, the native argument goes into arg2. Codes not listed produce no message and are
	 * dropped.
	 */
	public void NativeNofify(int player, int what, int arg1)
	{
		Message m = null;
		switch(what) {
		// Code 300 is forwarded with arg1 set to 81, not 300, and carries no arg2, whereas
		// plNativeNotify forwards the same code as 300.
		case 300:
			m = new Message();
			m.arg1 = 81;
			break;
		case 301:
			m = new Message();
			m.arg1 = 301;
			m.arg2 = arg1;
			break;
		case 304:
			m = new Message();
			m.arg1 = 304;
			// For 304, arg2 holds the handle itself rather than arg1, so listeners reading arg2
			// get the player handle.
			m.arg2 = player;
			break;
		case 305:
			m = new Message();
			m.arg1 = 305;
			m.arg2 = arg1;
			break;
		case 308:
			m = new Message();
			m.arg1 = 308;
			m.arg2 = arg1;
			Utility.LogD("Debug", "bufferingchanged: " + arg1);
			break;
		case 310:
			m = new Message();
			m.arg1 = 310;
			m.arg2 = arg1;
			break;
		case 311:
			m = new Message();
			m.arg1 = 311;
			m.arg2 = arg1;
			Utility.LogD("Debug", "cachechanged: " + arg1);
			break;
		case 315:
			m = new Message();
			m.arg1 = 315;
			m.arg2 = arg1;
			break;
		case 316:
			m = new Message();
			m.arg1 = 316;
			m.arg2 = arg1;
			break;
		case 317:
			m = new Message();
			m.arg1 = 317;
			m.arg2 = arg1;
			break;
		case 505:
			m = new Message();
			m.arg1 = 505;
			m.arg2 = arg1;
			break;	
		default:
			break;
		}
		if (m != null) {
			// Set after the switch so every branch shares it; sendEvent only looks for a matching
			// player when obj is an Integer, which autoboxing of player provides.
			m.obj = player;
			sendEvent("notify_playevent", null, m);
		}
	}
	/**
	 * Only what == 0 is acted on. It posts a Message with what 0, the native arg1 and the handle
	 * in obj to TrsManager's handler, and arg2 is never used. Nothing is posted when
	 * TrsManager.getInstance returns null.
	 */
	public void TrsEvent(int handle, int what, int arg1, int arg2) {
		TrsManager manager = TrsManager.getInstance();
		switch(what) {
		case 0:
			if (manager != null) {
				Message m = new Message();
				m.what = 0;
				m.arg1 = arg1;
				m.obj = handle;
				manager.handler.sendMessage(m);
			}
			break;
		default:
			break;
		}
	}
	
	public native byte[] MInfoGetMetadata(int handle);
	public native byte[] MInfoGetThumnailBits(int handle);
	public native int MInfoGetThumnailWidth(int handle);
	public native int MInfoGetThumnailHeight(int handle);
	public native int MInfoGetBitRate(int handle);
	public native long MInfoGetDuration(int handle);
	public native int MInfoOpen(String url);
	public native void MInfoClose(int handle);
	
	public native int MediaOpen(String url, double pos, String headerinfo, String outputinfo, int flags, int pp);
	public native int MediaOpen2(String url, double pos, String headerinfo, String outputinfo, String filename, int flags, int pp);
	public native int MediaOpen3(String url, double pos, String headerinfo, String outputinfo, String filename, int flags, int pp, String openName);
	public native byte[] getMInfo(int handle);
	public native byte[] getMState(int handle);
	public native byte[] getMFormat(int handle);
	public native void MediaSetSeekMode(int handle, int intTag);
	public native void MediaSetStepMode(int handle, int intTag);
	public native void MediaClose(int handle);
	public native int MediaCapture(int handle);	
 	public native void MediaPlay(int handle);	 
 	public native void MediaStep(int handle, int incr);
 	public native void MediaPause(int handle);	 		
 	public native void MediaAbort(int handle);	 	 	
 	public native double MediaGetDuration(int handle);	 	
 	public native double MediaGetPos(int handle);	 	
    public native double MediaGetVideoSAR(int handle);
    public native int MediaGetVideoWidth(int handle);
   	public native int MediaGetVideoHeight(int handle);	 		 	
 	public native float MediaGetRate(int handle);	 	
	public native int MediaHasVideo(int handle);	 	
	public native void MediaSetRate(int handle, float rate);	 		 	 				 	
	public native void MediaSeek(int handle, double position);	 				 	
	public native void MediaSeekPreview(int handle, int tag, double position);	 	 					 			 	 			 			
	public native int CaptureWidth(int playerHandle);
	public native int CaptureHeight(int playerHandle);
	public native double CaptureSAR(int playerHandle);	

	public native byte[] GetFilename(int playerHandle);
	public native byte[] GetSubtitleLanguages();
	public native byte[] GetSubtitleTracks(int playerHandle);
	public native void SetSubtitleClock(int playerHandle, double clock, boolean realClock);
	public native byte[] GetAudioTracks(int playerHandle);
	public native byte[] GetVideoSourcesBitrate(int playerHandle);
	public native int GetAudioTrack(int playerHandle);
	public native int GetAudioStereo(int playerHandle);
	public native int GetSubtitleTrack(int playerHandle);
	public native void SetSubtitleTrack(int playerHandle, int streamIdx);
	public native void SetAudioTrack(int playerHandle, int streamIdx);
	public native void SetAudioStereo(int playerHandle, int type);
	public native void SetVideoTrack(int playerHandle, int streamIdx);
	public native void SetSubtitleLanguage(String language);
	public native int MediaOpenSubtitle(String urlVideo, String urlSubtitle, double clock, int timedSubtitle);

	public native int plInfoOpen(int handle, String url, int pp);
	public native void plInfoClose(int handle);
	public native int plOpen(int handle, String url, double pos, int flags, int netrestrict);
	public native int plClose(int handle);
	public native int plCapture(int handle);
	public native void plPlay(int handle);
	public native void plPause(int handle);
	public native void plSeek(int handle, double position);
	public native void plSetSurface(int handle, Surface surface);
	public native void plSetNetworkRestrict(int handle, int isrestrict);
	public native double plGetDuration(int handle);
	public native double plGetPos(int handle);
	public native double plGetSampleAspect(int handle);
	public native int plGetVideoWidth(int handle);
	public native int plGetVideoHeight(int handle);
	
	
	/**
	 * Same routing as NativeNofify but with a smaller set of codes (300, 304, 308, 311), and with
	 * 300 kept as 300. Every call is logged first, including calls with dropped codes.
	 */
	public void plNativeNotify(int player, int what, int arg1) {
		Utility.LogD("Debug", String.format("plNativeNotify: handle=%d, code=%d, arg=%d", player, what, arg1));
		Message m = null;
		switch(what) {
		case 300:
			m = new Message();
			m.arg1 = 300;
			break;		
		case 304:
			m = new Message();
			m.arg1 = 304;
			m.arg2 = player;
			break;		
		case 308:
			m = new Message();
			m.arg1 = 308;
			m.arg2 = arg1;
			Utility.LogD("Debug", "bufferingchanged: " + arg1);
			break;
		case 311:
			m = new Message();
			m.arg1 = 311;
			m.arg2 = arg1;
			Utility.LogD("Debug", "cachechanged: " + arg1);
			break;
		default:
			break;
		}
		if (m != null) {
			m.obj = player;
			sendEvent("notify_playevent", null, m);
		}
	}
	public native int openCache(int handle,String local_path, String local_file);
	public native int openCache2(int handle,String filename, String local_path, String local_file);
	public native void closeCache(int handle,int key);
	public native void stopCache(int handle,int key);
	public native void startCache(int handle,int key);
	public native void getState(int handle,int key,CacheState state);
	public native void setBufferSize(int handle,int size);
	public native int openManager();
	public native void closeManager(int handle);
	public native int nativeGetCurrentThreadHandle();
	public native void nativeEnableThreadCancel();
	public native void nativeCancelThread(int handle);
	/**
	 * CacheState is a non-static inner class, so it needs an enclosing Anchor3JNILib instance;
	 * this factory returns one bound to this object, ready to pass to getState.
	 */
	public CacheState newCacheState()
	{
		return new CacheState();
	}

	/** Cache state filled in by the native getState call. */
	public final class CacheState {
		public long duration;
		public int state;
		public int speed;
		public long fileLen;
		public int progress;
	}

	/**
	 * Routes a playback message. When msg is a Message whose obj is an Integer handle, the
	 * handle's file name is fetched natively and the registered players are asked in insertion
	 * order via check(handle, file). The first player to accept gets the event and the search
	 * stops. Otherwise, or when no player accepts, the event goes to ObserverManager. Returns
	 * whether a player took it.
	 */
	private boolean sendEvent(String event, Object ext, Object msg) {
		boolean send = false;
		if(msg != null && (msg instanceof Message)) {
			Object obj = ((Message)msg).obj;
			if(obj != null && (obj instanceof Integer)) {
				int player = (Integer)(((Message)msg).obj);
				byte[] filename = null;
				// Handle 0 skips the native lookup, and any Throwable from it is swallowed; in
				// both cases filename stays null and players are matched against whatever
				// bytesToString gives for null.
				try{
					if(player!=0)
						filename = GetFilename(player);
				}
				catch(Throwable e)
				{
					
				}
				String file = Utility.bytesToString(filename);
				Iterator<BasePlayer> it = mPlayerList.iterator();				
				while(it.hasNext()) {
					BasePlayer  p = it.next();
					if(p.check(player, file)){
						p.sendEvent(event, ext, msg);
						send = true;
						break;
					}
				}
			}
		}
		if(!send) {
			ObserverManager.getInstance().notify(event, ext, msg);
		}
		return send;
	}
	public void add(BasePlayer player) {
		mPlayerList.add(player);
	}
	public void remove(BasePlayer player) {
		mPlayerList.remove(player);
	}
	/**
	 * Raw list of BasePlayer objects filled by add; the order of add decides which player wins
	 * when several accept the same handle.
	 */
	private final ArrayList mPlayerList = new ArrayList();
	
	/**
	 * Holds the most recent track from newAudioTrack; each new call stops, flushes and releases
	 * the previous one before replacing it.
	 */
	public AudioTrack mAudioTrack = null;
    /** Create Audio Track **/
    public AudioTrack newAudioTrack(int sampleRateInHz, int nb_channel, int buffersizepersample) {

    	Utility.LogD("NativePlayer", "--- player newAudioTrack");
    	// Release failures are swallowed and the field is cleared anyway, so a new track is still
    	// built.
    	try
    	{
	        if (mAudioTrack != null) {
	            mAudioTrack.stop();
	            mAudioTrack.flush();
	            mAudioTrack.release();
	            mAudioTrack = null;
	        }
    	}
    	catch (Exception e)
    	{
            mAudioTrack = null;    		
    	}
        // Init Audio Track
        int channelConfig = (nb_channel == 2) ? AudioFormat.CHANNEL_OUT_STEREO
                                              : AudioFormat.CHANNEL_OUT_MONO;
        // Only nb_channel == 2 selects stereo, and any other count is opened as mono. Non-positive
        // rates fall back to 44100 Hz before the minimum buffer size is queried.
        if (sampleRateInHz <= 0) {
        	sampleRateInHz = 44100;
        }
        int buffersize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is the larger of the platform minimum and nb_channel * buffersizepersample,
        // then doubled when the track is built. For example, 2 channels of 4096 give 8192, passed
        // as 16384 if the minimum is smaller.
        if (buffersize < nb_channel * buffersizepersample)
        	buffersize = nb_channel * buffersizepersample;
        try
        {
        	mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                	sampleRateInHz,
                	channelConfig,
                	AudioFormat.ENCODING_PCM_16BIT,
                	buffersize*2,
                	AudioTrack.MODE_STREAM);        	
        }
        catch (Exception e){
            // A failed construction leaves the field null and the method returns null.
            mAudioTrack = null;
        }
        // play it
       if (mAudioTrack != null) {
          // A failure to start playback is ignored and the track is still returned.
          try	{
        	   mAudioTrack.play();
          }
          catch (Exception e){
          }
        }
       Utility.LogD("NativePlayer", "--- player newAudioTrack end");
       return mAudioTrack;
    }

    public native byte[] CaptureBits(int playerHandle);
    public native void CaptureClose(int playerHandle);

    /**
     * obj holds a String, not an Integer, so sendEvent never matches a player and the subtitle
     * always goes to ObserverManager, with arg1 306 and arg2 carrying subtitlePos.
     */
    public void FeedSubtitle(int subtitlePos, String text) {
    	Utility.LogD("subtitle", "subtitle received");
    	Message msg = new Message();
    	msg.arg1 = 306;
        msg.arg2 = subtitlePos;
        msg.obj = text;
        sendEvent("notify_playevent", null, msg);
    }
    
    /**
     * Decodes a little-endian binary subtitle record and sends the resulting SubtitleData with
     * arg1 306. As with FeedSubtitle, the non-Integer obj sends delivery through ObserverManager.
     * Null content does nothing.
     */
    public void FeedSubtitleV2(byte[] content) {
    	Utility.LogD("subtitle", "subtitle received v2");
    	if (content != null) {
    		Message msg = Message.obtain();
    		msg.arg1 = 306;
    		
    		ByteBuffer bb = ByteBuffer.wrap(content);
	       	bb.order(ByteOrder.LITTLE_ENDIAN);

	       	SubtitleData s = null;
	       	// first field is skipped

	       	int type = bb.getInt();
	       	
	       	// Read DWORD 4 bytes
	       	// assume little endian (LONG)
	       	// (0) = text, otherwise pictures format 
	       	type = bb.getInt();
    		// Text layout after the two leading ints is start, end, length, then length bytes of
    		// text. For example, length 5 requires at least 5 bytes left after the 20 header
    		// bytes.
    		if (type == 0) {
    			
    			int startTime = bb.getInt();
    			int endTime = bb.getInt();
    			
    			int textLength = bb.getInt();
    			// A negative or oversized length drops the whole record without sending anything.
    			if (textLength < 0 || textLength > bb.remaining()) {
    				return;
    			}
    			byte[] bufText = new byte[textLength];

    			bb.get(bufText, 0, bufText.length);
    			
    			s = new TextSubtitleData(bufText, startTime, endTime);
    		}
    		else {
    			// Picture layout is count, block start and block end, then count entries of start,
    			// end, width, height, data length and data bytes.
    			int count = bb.getInt();
    			int startTime = (int)bb.getInt();
    			int endTime = (int)bb.getInt();
    			SubtitleBlock block = new SubtitleBlock(startTime, endTime);
    			
    			for (int i = 0; i < count; i++) {
    				int imgStartTime = (int)bb.getInt(); 
    				int imgEndTime = (int)bb.getInt();
    				int width = (int)bb.getInt();
    				int height = (int)bb.getInt();
	       			int dataLength = bb.getInt();
	       			// One bad entry aborts the record and discards the bitmaps already read.
	       			if (dataLength < 0 || dataLength > bb.remaining()) {
	       				return;
	       			}
	       			byte[] imgData = new byte[dataLength];
	       			bb.get(imgData, 0, imgData.length);
	       			SubtitleBitmap bmp = new SubtitleBitmap(imgStartTime, imgEndTime, width, height, imgData);
	       			block.bitmaps.add(bmp);	
	       			// an empty block is not sent
	       			s = block;
    			}
    		}
    		if (s != null) {
    			msg.obj = s;
    			sendEvent("notify_playevent", null, msg);
    		}
    	}
    }
    
}
