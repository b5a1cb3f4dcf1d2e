/*
 * Parses the JSON reply to the empty-channel feed request and stores up to two feeds on the
 * channel view that started it, reached through the load task. Nothing is cleared first. A reply
 * that fails to parse, has no data array, or lacks a position leaves the earlier feed in place.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFeed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills firstFeed and secondFeed of the channel view from the response; an error only shows a message.
 */
final class ChannelFeedRequestCallback implements AsyncRequest {
    final ChannelEmptyLoadTask val$loadTask;

    ChannelFeedRequestCallback(ChannelEmptyLoadTask channelEmptyLoadTask) {
        val$loadTask = channelEmptyLoadTask;
    }

    @Override
    public final void RequestComplete(Object callbackData, Object result) {
        JSONObject jsonObject = HeaderJsonConverter.parseObject((String) result);
        if (jsonObject != null) {
            JSONArray dataArray = HeaderJsonConverter.getArray(jsonObject, "data");
            if (dataArray != null && dataArray.length() != 0) {
                // Items without a position string or a feed object are skipped, and positions
                // other than hot and random are ignored. If a position repeats, the last matching
                // item wins: two hot items leave firstFeed holding the second.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = HeaderJsonConverter.getObjectAt(dataArray, i);
                    if (item != null) {
                        String position = HeaderJsonConverter.getString(item, "position", null);
                        JSONObject feedObject = HeaderJsonConverter.getObject(item, "feed");
                        if (!Utility.stringIsEmpty(position) && feedObject != null) {
                            if ("hot".equals(position)) {
                                val$loadTask.channelView.firstFeed = new FVideoFeed(feedObject);
                            } else if ("random".equals(position)) {
                                val$loadTask.channelView.secondFeed = new FVideoFeed(feedObject);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void RequestError(Object callbackData, int errorCode, String errorInfo) {
        DisplayUtil.showError(errorCode);
    }
}
