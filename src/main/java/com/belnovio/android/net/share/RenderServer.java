/*
 * Drives a UPnP rendering device through UpnpNativeHelper calls. Each call uses the control point,
 * the device UDN and the connection id obtained when rendering starts. A non-zero mConnectionId
 * means a session is active. Position comes from the native side, or, with the OOB service
 * enabled, from values pushed in through setPos. Volume changes go out both as an OOB JSON command
 * and as a native call.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderServer extends UpnpDevice {

	/**
	 * Zero means no session. It is set natively after a successful StartRendering and cleared at
	 * the end of stopRendering's background task.
	 */
	int mConnectionId = 0;
	private int mCurrentPos = 0;
	private int mCurrentDuration = 0;
	private boolean mUseOOBService = false;
	

	public RenderServer(String udn, String name) {
		super(udn, name, 2);
	}
	
	public RenderServer(String udn, String name, int id) {
		super(udn, name, 2, id);
	}	

	/**
	 * Produces {"id":<connection>,"vol":<rel>}; returns null only if building the JSON throws.
	 */
	private String createVolumeRelCommand(int rel) {
		JSONObject ps = new JSONObject();
		String psstr = null;
		try {
			ps.put("id", mConnectionId);
			ps.put("vol",rel);		
			psstr = ps.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return psstr;
	}	
	
	
	public int GetPos(){
		if(mConnectionId != 0){
			if(isUseOOBService()){
				// With OOB in use, no native query is made; the last value from setPos or seekTo
				// is returned.
				return mCurrentPos;
			}
			mCurrentPos = UpnpNativeHelper.RenderingGetPos(getCP(), getDeviceUDN(), mConnectionId);
			return mCurrentPos;
		}
		return 0;
	}	
	
	public boolean IsUdnRenderable(){
		return UpnpNativeHelper.IsUdnRenderable(getCP(), getDeviceUDN()) != 0;
	}
	
	public void RenderVolumeRel(int rel){
		if( isRendering())
		{
			OOBCommandServer oob = (OOBCommandServer) mOOBServer.get();
			// The OOB command goes only when the server's current connection carries this
			// session's id. The native volume call below runs either way.
			if( oob != null && oob.canSendOOBCommand(mConnectionId))
				oob.SendOOBCommand(createVolumeRelCommand(rel));
			UpnpNativeHelper.RenderingSetVolumeRel(getCP(), getDeviceUDN(), mConnectionId,rel);
		}
	}

	/**
	 * A weak reference, so get() may return null once the server is collected; every caller checks
	 * for that.
	 */
	WeakReference mOOBServer = null;
	public int StartRendering(OOBCommandServer oob, int ctlId, String meatadata, String title, String mimeStr, String protocolStr, int size, String duration, int flags, String extraInfo){
		mOOBServer  = new WeakReference(oob);
		// Reset so getDuration queries the new item instead of returning the previous item's
		// length.
		mCurrentDuration = 0;
		int res = UpnpNativeHelper.StartRendering(getCP(), ctlId, getDeviceUDN(), meatadata, title, mimeStr, protocolStr, size, duration, flags, extraInfo);
		// A non-zero result counts as success, and only then is the connection id fetched.
		if(res != 0){
			mConnectionId = UpnpNativeHelper.RenderingGetConnectionId(getCP(), getDeviceUDN());
		}
		return res;
	}

	
	public int getConnectionId() {
		return mConnectionId;
	}
	public int getDuration() {
		if(mConnectionId != 0){
			// The first positive duration is cached. Zero or negative results are queried again on
			// the next call.
			if(mCurrentDuration > 0){
				return mCurrentDuration;
			}
			mCurrentDuration =  UpnpNativeHelper.RenderingGetDuration(getCP(), getDeviceUDN(), mConnectionId);
			return mCurrentDuration;
		}
		return 0;
	}
	public boolean isRendering() {
		return mConnectionId != 0;
	}
	public boolean isUseOOBService() {
		return mUseOOBService;
	}
	public void pause() {
		UpnpNativeHelper.RenderingPause(getCP(), getDeviceUDN(), mConnectionId);
	}
	public void play() {
		UpnpNativeHelper.RenderingPlay(getCP(), getDeviceUDN(), mConnectionId);
	}
	public void seekTo(int pos) {
		// The cache is updated before the native seek, so GetPos reflects the target immediately
		// in OOB mode.
		mCurrentPos = pos;
		UpnpNativeHelper.RenderingSeek(getCP(), getDeviceUDN(), mConnectionId, mCurrentPos);
		Utility.LogD("UpnpTrace", "Render server seek to "+pos);
	}
	public void setPos(int pos){
		mCurrentPos = pos;
	}
	public void setUseOOBService(boolean mOOBServerRun) {
		this.mUseOOBService = mOOBServerRun;
	}
	public void stopRendering() {
		if(mConnectionId == 0)
			return;
		// isRendering stays true until the native stop and the OOB teardown finish on the
		// background thread. The handler is removed before the socket closes, so no more chunks
		// reach it.
		Utility.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				try{
					UpnpNativeHelper.RenderingStop(getCP(), getDeviceUDN(), mConnectionId);
					OOBCommandServer oob = (OOBCommandServer) mOOBServer.get();
					if( oob != null )
					{
						oob.setOOBCommandServerHandler(null);
						oob.CloseOOBSock();
					}
					mConnectionId = 0;
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

}
