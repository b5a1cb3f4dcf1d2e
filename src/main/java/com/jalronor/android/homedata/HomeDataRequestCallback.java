/*
 * Handles a home data response for HomeDataCache: a non-empty response that differs from the cache
 * replaces it under the owner's lock, is written to homeJsonPath, and is broadcast as
 * notify_homedata_changed when no caller callback was given. The caller callback always gets the
 * owner's current cache, on success or on error, so after a failure it sees the previous data.
 */
package com.jalronor.android.homedata;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class HomeDataRequestCallback implements AsyncRequest {
    final HomeDataCache owner;
    final AsyncRequest callback;

    HomeDataRequestCallback(HomeDataCache owner, AsyncRequest callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void RequestComplete(Object params, Object result) {
        if (result != null && result instanceof String) {

            HomeData data = new HomeData(owner, (String) result);
            // Responses that parse to no items leave both the cache and lastUpdateTime unchanged.
            if (data.getItemCount() > 0) {
                owner.lastUpdateTime = System.currentTimeMillis();
                if (!data.equals(owner.cache)) {
                    synchronized (owner.lock) {
                        owner.cache = data;
                        Utility.saveFile(HomeDataCache.homeJsonPath(), (String) result);

                        // With a callback present, the broadcast is skipped because the callback
                        // receives the cache directly below.
                        if (callback == null) {
                            ObserverManager.getInstance().notify("notify_homedata_changed", null, owner.cache);
                        }
                    }
                }
            }
        }

        if (callback != null) {
            callback.RequestComplete(params, owner.cache);
        }
    }

    @Override
    public final void RequestError(Object params, int statusCode, String msg) {
        if (callback != null) {
            callback.RequestComplete(params, owner.cache);
        }
    }
}
