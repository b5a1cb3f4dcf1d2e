/*
 * Wraps a native local media server through an integer handle. start opens the server once, stop
 * shuts it down and clears cached state, and while it runs the media web root and resource URLs
 * are obtained from native code.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

public class UpnpLocalMediaServer {
	private int mNativeHandler= 0;
    private  String _mediaWebRoot=null;
    private boolean _isStoping = false;
    
    public int BrowseChildren(String parentId, int startIndex, int requestedCount, int flags){
    	// This returns 0 without browsing anything.
    	return 0;
    }

    public   String getMediaWebRoot() {
        if (isServerRunning()) {
            // The web root is cached after the first non-empty native answer. Both start and stop
            // reset the cache.
            if( Utility.stringIsEmpty(_mediaWebRoot)){
                _mediaWebRoot = UpnpNativeHelper.GetMediaWebRoot(mNativeHandler);
            }
            return _mediaWebRoot;
        }
        return null;
    }

   
    public int getNativeHandler() {
		return mNativeHandler;
	}

	public String getResourceURL(final String localPath) {
        return UpnpNativeHelper.RenderingResourceAbsURL(mNativeHandler, localPath);
    }
    
    public   boolean isServerRunning() {
        return mNativeHandler != 0;
    }
    

    public   boolean start( Object callback,  String moliResPath) {
		// A start request made while stop is in progress is refused.
		if(this._isStoping)
			return false;
		this._mediaWebRoot = null;
        // An existing handle is reused, so repeated starts do not open a second native server.
        if( mNativeHandler == 0){
        	mNativeHandler = UpnpNativeHelper.StartMediaServer(callback, moliResPath);
        }
        return mNativeHandler != 0;
    }

    public   void stop() {
    	if(this._isStoping)
			return;
		this._isStoping = true;
        if (mNativeHandler != 0) {
            UpnpNativeHelper.StopMediaServer(mNativeHandler);
            mNativeHandler = 0;
        }
		this._mediaWebRoot = null;
		this._isStoping = false;
    }

}
