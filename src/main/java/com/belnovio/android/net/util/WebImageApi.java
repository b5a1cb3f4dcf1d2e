/*
 * Downloads images asynchronously and hands the bytes to a caller's callback on the main thread.
 * downloadImage stores a RequestContext in a static map under a random Integer key and queues a
 * WebRequest on the IMAGE queue with that key and the singleton as listener. RequestComplete looks
 * the key up, removes it, and posts the bytes and context in a Message to a main-looper Handler,
 * which calls back and then recycles the context. RequestError removes and recycles the context
 * without calling back.
 */
package com.belnovio.android.net.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.belnovio.android.util.Utility;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class WebImageApi implements AsyncRequest {
    private static WebImageApi _instance;
    private static ConcurrentHashMap _contextMap = new ConcurrentHashMap();
    private static Random _random = new Random();
    private static final String QUEUENAME = "IMAGE";
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker finished the
     * download.
     */
    private static Handler showImageHandler = new Handler(Looper
            .getMainLooper()) {
        public final void handleMessage(Message msg) {
            Bundle data = msg.getData();
            byte[] imgBuffer;
            imgBuffer = data.getByteArray("data");
            RequestContext reqCon = (RequestContext) msg.obj;
            ImageView imageView = reqCon.getImageView();
            ImageCallback callback = reqCon.getImageCallback();
            if (callback != null) {
                callback.imageLoaded(imageView, imgBuffer, reqCon.getImageUrl());
            }
            data.clear();
            reqCon.recycle();
        }
    };

    private WebImageApi() {
    }

    public static void clearQueue() {
        try {
            synchronized (WebImageApi.class) {
                ThreadPool queue = ThreadPool.getInstance(QUEUENAME);
                queue.clear();
                _contextMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadImage(ImageView imageView, String url,
            ImageCallback callback) {

        // Without a network no context is stored and nothing is queued, so the callback is never
        // called.
        if (Utility.checkNetwork()) {
            Integer reqCtx = makeRequestContext(imageView, url, callback);
            WebImageApi instance = getInstance();
            WebRequest request = new WebRequest(QUEUENAME);
            request.queue(url, instance, reqCtx);
        }
    }

    private static WebImageApi getInstance() {
        if (_instance == null) {
            _instance = new WebImageApi();
        }
        return _instance;
    }

    public static Integer makeRequestContext(ImageView view, String imageUrl,
            ImageCallback callback) {
        // The initial zero is always replaced; a random key is drawn again while it is already in
        // the map, so a pending entry is not reused.
        Integer key = Integer.valueOf(0);
        do {
            key = _random.nextInt();
        } while (_contextMap.containsKey(key));
        RequestContext ctx;
        ctx = new RequestContext(view, imageUrl, callback);
        _contextMap.put(key, ctx);
        return key;

    }

    public void RequestComplete(Object requestContext, Object response) {
        byte PageData[];

        RequestContext reqCon = (RequestContext) _contextMap
                .get(requestContext);
        // A null entry, as after clearQueue empties the map, drops the response without calling
        // back.
        if (reqCon != null) {

            PageData = (byte[]) response;
            Message imgMessage = new Message();
            imgMessage.obj = reqCon;
            Bundle data = new Bundle();
            data.putByteArray("data", PageData);
            imgMessage.setData(data);
            showImageHandler.sendMessage(imgMessage);
            synchronized (WebImageApi.class) {
                _contextMap.remove(requestContext);
            }
        }
    }

    /**
     * Failures only release the context; the callback is not told.
     */
    public void RequestError(Object reqCtx, int statusCode, String message) {
        RequestContext reqCon = (RequestContext) _contextMap.get(reqCtx);
        synchronized (WebImageApi.class) {
            _contextMap.remove(reqCtx);
        }
        if (reqCon != null) {
            reqCon.recycle();
        }
    }

    public interface ImageCallback {

        void imageLoaded(ImageView imageView, byte[] imageData,
                String imageName);
    }
}
