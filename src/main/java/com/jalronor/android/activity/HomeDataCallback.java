package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.feed.HomePage;

/**
 * Results arriving after the activity is released are dropped. On error null is passed, so
 * onHomePageLoaded also receives failures. Success results are cast to HomePage.
 */
final class HomeDataCallback implements AsyncRequest {
    final HomeDataRequestRunnable requestTask;

    HomeDataCallback(HomeDataRequestRunnable requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public final void RequestComplete(Object idInfo, Object result) {
        if (!requestTask.resumeTask.homeActivity.isReleased()) {
            HomeActivity.onHomePageLoaded(requestTask.resumeTask.homeActivity, (HomePage) result);
        }
    }

    @Override
    public final void RequestError(Object idInfo, int errorCode, String errorMessage) {
        if (!requestTask.resumeTask.homeActivity.isReleased()) {
            HomeActivity.onHomePageLoaded(requestTask.resumeTask.homeActivity, null);
        }
    }
}
