/*
 * Injects a script into the WebView carried in a message's obj field; the script starts a
 * one-second page timer that silences the first video it finds.
 */
package com.belnovio.android.common;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

final class MuteVideoHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        // The cast sits outside the try, so a message whose obj is not a WebView throws here and
        // is not swallowed.
        final WebView view = (WebView) msg.obj;
        try
        {
            // Every second, mutes and pauses the first <video> element of the page
            view.loadUrl("javascript:var _muteVideoTimer = window.setInterval(function(){if(document.getElementsByTagName('video').length > 0 ){var v = document.getElementsByTagName('video')[0];v.removeAttribute('autoplay');v.muted = true;v.volume = 0;v.pause();}},1000);");
        }
        catch(Exception e)
        {
            
        }
        super.handleMessage(msg);
    }
}
