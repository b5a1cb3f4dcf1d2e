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
     * Parses the body and passes its feed list on to access$4100.
     */
    public final void RequestComplete(Object paramObject1, Object paramObject2)
    {
        FVideoFeedFollows localFVideoFeedFollows = new FVideoFeedFollows((String)paramObject2);
        PlayHistoryView.access$4100(historyView, localFVideoFeedFollows.getFVideoFeeds());
    }

    /**
     * Failure still calls access$4100, with null, after showing the message, so the same path runs
     * for success and error.
     */
    public final void RequestError(Object paramObject, int paramInt, String paramString)
    {
        DisplayUtil.showRequestError(paramInt);
        PlayHistoryView.access$4100(historyView, null);
    }
}
