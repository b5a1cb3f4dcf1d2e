/*
 * Callback for the feeds request made by EmptyFeedLoadTask. On success it scans the "data" array
 * and stores any entry whose "position" is "random" as the history view's randomFeed, the feed
 * HistoryClickListener opens. On failure it only shows the error, and randomFeed keeps its earlier
 * value.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFeed;

import org.json.JSONArray;
import org.json.JSONObject;

final class RandomFeedCallback
    implements AsyncRequest
{
    final EmptyFeedLoadTask loadTask;

    RandomFeedCallback(EmptyFeedLoadTask paramEmptyFeedLoadTask)
    {
        loadTask = paramEmptyFeedLoadTask;
    }

    public final void RequestComplete(Object paramObject1, Object paramObject2)
    {
        // An unparsable body leaves randomFeed unchanged.
        JSONObject localJSONObject1 = HeaderJsonConverter.parseObject((String)paramObject2);
        if (localJSONObject1 == null)
            return;
        JSONArray localJSONArray1 = HeaderJsonConverter.getArray(localJSONObject1, "data");
        if ((localJSONArray1 == null) || (localJSONArray1.length() == 0))
            return;
        // The loop does not stop at the first match, so when several entries are marked "random",
        // the last one wins.
        for (int i = 0; i < localJSONArray1.length(); i++)
        {
            JSONObject localJSONObject2 = HeaderJsonConverter.getArrayObject(localJSONArray1, i);
            // Entries that are not objects, or that have no "feed" object, are skipped.
            if (localJSONObject2 != null)
            {
                String str = HeaderJsonConverter.getString(localJSONObject2, "position", null);
                JSONObject localJSONObject3 = HeaderJsonConverter.getObject(localJSONObject2, "feed");
                if ((!Utility.stringIsEmpty(str)) && (localJSONObject3 != null) && ("random".equals(str)))
                    loadTask.historyView.randomFeed = new FVideoFeed(localJSONObject3);
            }
        }
    }

    /**
     * No retry is made; the history panel goes on without a random feed.
     */
    public final void RequestError(Object paramObject, int paramInt, String paramString)
    {
        DisplayUtil.showRequestError(paramInt);
    }
}
