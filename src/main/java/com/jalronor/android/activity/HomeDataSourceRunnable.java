/*
 * Applies a home data source to the activity: its own source only starts a load, while a HomePage
 * fills the content and may reload the background. Any applied source also hides the splash and
 * opens a pending launch feed. The state is shared with the activity: dataSource holds what is
 * shown, and needsRefresh forces the same source to be applied again.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.HomePage;
import com.jalronor.android.homedata.HomeDataSource;

final class HomeDataSourceRunnable implements Runnable {
    final HomeActivity homeActivity;
    final HomeDataSource dataSource;

    HomeDataSourceRunnable(HomeActivity activity, HomeDataSource dataSource) {
        this.homeActivity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public final void run() {
        if (homeActivity.isReleased() || dataSource == null) {
            return;
        }
        // The activity's own source only starts the load; the page opens when it arrives.
        if (dataSource instanceof HomeActivityDataSource) {
            ((HomeActivityDataSource) dataSource).load();
            return;
        }
        // The source already shown is applied again only when a refresh asked for it.
        if (dataSource == homeActivity.dataSource && !homeActivity.needsRefresh) {
            return;
        }
        // The flag is cleared before the source is applied, so one refresh request causes exactly
        // one re-apply.
        homeActivity.needsRefresh = false;
        // The previous source is kept so that its background image can be compared below.
        HomeDataSource oldSource = homeActivity.dataSource;
        homeActivity.dataSource = dataSource;
        if (dataSource instanceof HomePage) {
            HomePage page = (HomePage) dataSource;
            homeActivity.contentView.setHomeData(page);
            // The background is loaded again only for a non-empty image that differs from the
            // one shown.
            String oldImage = oldSource instanceof HomePage ? ((HomePage) oldSource).bgImage : null;
            // For example, a page with bgImage x replacing a page with x loads nothing; replacing
            // a page with y, or a source that is not a page, loads x.
            if (!Utility.stringIsEmpty(page.bgImage) && !page.bgImage.equals(oldImage)) {
                homeActivity.backgroundImage.setScaleType(page.bgImageScale);
                Utility.runInBackground(new HomeBackgroundImageRunnable(homeActivity, page.bgImage));
            }
        }
        // The splash is hidden for any applied source, HomePage or not.
        homeActivity.hideSplash();
        // A feed handed over at launch opens once there is data.
        if (homeActivity.pendingFeed != null) {
            homeActivity.startDefaultPlayback();
        }
    }
}
