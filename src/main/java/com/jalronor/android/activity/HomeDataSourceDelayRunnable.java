/*
 * Holds a data source until the delay ends, then runs HomeDataSourceRunnable directly. All of that
 * runnable's checks therefore see the state as it is at the end of the delay.
 */
package com.jalronor.android.activity;

import com.jalronor.android.homedata.HomeDataSource;

final class HomeDataSourceDelayRunnable implements Runnable {
    final HomeActivity homeActivity;
    final HomeDataSource dataSource;

    HomeDataSourceDelayRunnable(HomeActivity activity, HomeDataSource dataSource) {
        this.homeActivity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public final void run() {
        // The splash has had its minimum time: the source is applied now.
        new HomeDataSourceRunnable(homeActivity, dataSource).run();
    }
}
