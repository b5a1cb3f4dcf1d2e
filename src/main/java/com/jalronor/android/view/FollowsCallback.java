package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFeedFollows;

final class FollowsCallback
    implements AsyncRequest
{
    final PlayHistoryView historyView;

    FollowsCallback(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    /**
     * Parses the body and passes its feed list on to showList.
     */
    public final void RequestComplete(Object paramObject1, Object paramObject2)
    {
        FVideoFeedFollows localFVideoFeedFollows = new FVideoFeedFollows((String)paramObject2);
        historyView.showList(localFVideoFeedFollows.getFVideoFeeds());
    }

    /**
     * Failure still calls showList, with null, after showing the message, so the same path runs
     * for success and error.
     */
    public final void RequestError(Object paramObject, int paramInt, String paramString)
    {
        DisplayUtil.showRequestError(paramInt);
        historyView.showList(null);
    }
}
