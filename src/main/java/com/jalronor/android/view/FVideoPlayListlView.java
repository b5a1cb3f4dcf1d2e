/*
 * Shows a short preview of the player's current playlist and lets the user pick an item to play.
 * Attaching, setFeed while attached, and each play-item-changed notification lead to refreshList.
 * On a first load, refreshList reads the FeedPlayList from PlayerManager, flattens its pages into
 * pageItems and gives the adapter up to four items starting at the playing offset.
 * loadFromProvider is a second path: it fills the adapter with every page of a ready provider for
 * the same feed and scrolls to the playing video. The handler exists only between attach and
 * detach, so posts made through it are dropped once the view is detached.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.adapter.PreviewGridAdapter;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class FVideoPlayListlView extends RelativeLayout implements MRObserver {
    PreviewGridAdapter adapter = null;
    /**
     * While true, refreshList reloads from the player. Otherwise refreshList only empties the list
     * and starts the spinner.
     */
    private boolean firstLoad = true;
    private RelativeLayout containerLayout;
    private TextView emptyText;
    /**
     * Pages read from the player. loadFromProvider runs only while this list is empty, and its
     * last page sets lastPageReached.
     */
    ArrayList loadedPages = new ArrayList();
    /**
     * All items of the loaded pages in order; the four-item window is cut from this list.
     */
    ArrayList pageItems = new ArrayList();
    private boolean lastPageReached = false;
    private boolean attached = false;
    MoliRecyclerView recyclerView;
    private Handler handler = null;
    private View loadingView;
    TriFunction feedListener;
    FVideoFeed feed;
    private SearchFocusRelativeLayout searchLayout;
    /**
     * Receives the recycler view as its focus target while loadFromProvider keeps the list hidden.
     */
    TempFocusableView tempFocusView;

    /**
     * The else branch leaves the spinner running, because nothing on that path calls hideLoading.
     */
    final void refreshList() {
        if(firstLoad) {
            loadPlayList();
        }else {
            pageItems.clear();
            loadedPages.clear();
            adapter.setItems((ArrayList) null);
            showLoading();
        }
    }

    final void loadPlayList() {
        if(isDetached())
        	return;
        // Every early return after this point calls hideLoading, so the spinner does not stay up
        // when no playlist is available.
        showLoading();
        if(PlayerManager.getInstance() == null || PlayerManager.getInstance().isReleased()) {
            hideLoading();
            return;
        }
        PlayListProvider provider = PlayerManager.getInstance().getPlayListProvider();
        if(provider == null || !(provider instanceof FeedPlayList)) {
            hideLoading();
            return;
        }
        FeedPlayList playList = (FeedPlayList) provider;
        // The playlist is read only when isAtEnd reports true; in any other state the current rows
        // stay as they are.
        if(!playList.isAtEnd()) {
            hideLoading();
            return;
        }
        // pageItems is emptied first, so the check below always passes and pageItems is rebuilt
        // from the full page list on each load.
        if(pageItems.size() > 0) {
            pageItems.clear();
        }
        if(pageItems.size() <= 0){
        	ArrayList pages = playList.getPageList();
        	loadedPages.addAll(pages);
        	if(pages.size() <= 0) {
        		adapter.setItems((ArrayList) null);
        	}
        	for(int i = 0; i < pages.size(); i++) {
        		pageItems.addAll(((FVideoPage) pages.get(i)).getItems());
        	}
        }
        ArrayList ret = new ArrayList();
        int startIndex = playList.getPageOffset();
        // count is capped at four. Example: with 6 items and offset 4, the loop below yields items
        // 4, 5, 0, 1. With 2 items and offset 1 it yields 1, 0. An offset at or past the size adds
        // nothing.
        int count = pageItems.size() < 4 ? pageItems.size() : 4;
        // take up to four items starting at the playing one, wrapping around to the start
        for(int i = startIndex, c = 0; i < pageItems.size(); i++, c++) {
            ret.add(pageItems.get(i));
            if(c == count -1) {
                break;
            }
            if(i + 1 >= pageItems.size()) {
                i = -1;
            }
        }
        // setItems replaces the rows with the window. addFeed then passes the current feed, which
        // is null after reset, to the adapter.
        adapter.setItems(ret);
        adapter.addFeed(feed);
        hideLoading();
    }

    final boolean isDetached() {
        return !attached;
    }

    public FVideoPlayListlView(Context context) {
        super(context);
    }

    public FVideoPlayListlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FVideoPlayListlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // A repeat count of -1 (Animation.INFINITE) keeps the rotation running until hideLoading
        // clears it.
        animation.setRepeatCount(-1);
        loadingView.startAnimation(animation);
    }

    private void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        // isEmpty reads the adapter, so this needs onFinishInflate to have created the adapter.
        emptyText.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops pending handler posts, such as a scheduled refresh or provider load. It then empties
     * both lists and the adapter and forgets the feed.
     */
    public final void reset() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        loadedPages.clear();
        pageItems.clear();
        if(adapter != null) {
            adapter.setItems((ArrayList) null);
        }
        feed = null;
        hideLoading();
    }

    /**
     * Runs only when attached, when firstLoad is false, when nothing is loaded yet, and when the
     * provider's feed equals the current one; a provider for another feed is ignored.
     */
    public final void loadFromProvider(final FeedPlayList provider) {
        if(!attached || isDetached() || firstLoad || loadedPages.size() != 0 || feed == null || provider == null || !feed.equals(provider.getFeed())) {
            return;
        }
        ArrayList pages = provider.getPageList();
        if(pages == null || pages.size() <= 0) {
            return;
        }
        // A first page with a count of zero or less counts as no result and leaves the list
        // untouched.
        if(((FVideoPage) pages.get(0)).getCount() <= 0) {
            return;
        }
        int playIndex = provider.getPageOffset();
        // The first page replaces the adapter rows and every later page is appended, so the list
        // shows all pages in order.
        for(int i = 0; i < pages.size(); i++) {
            if(i == 0) {
                adapter.setItems(((FVideoPage) pages.get(i)).getItems());
            }else {
                adapter.appendItems(((FVideoPage) pages.get(i)).getItems());
            }
        }
        loadedPages.addAll(pages);
        // findVideoPosition maps the player's page offset to an adapter position. Only a position
        // above zero triggers the jump below.
        final int test = adapter.findVideoPosition(playIndex);
        if(test > 0) {
            // If the recycler view holds focus, the temporary view takes the recycler view as its
            // target while the list is invisible.
            if(recyclerView.isFocused()) {
                tempFocusView.setFocusTarget(recyclerView);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            // The selection and the reveal are posted, so they run after this method returns and
            // the new rows are in the adapter. The temporary focus target is released afterwards.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setSelectedPosition(test);
                    recyclerView.setVisibility(View.VISIBLE);
                    tempFocusView.setFocusTarget(null);
                }
            });
        }
        if(loadedPages.size() > 0) {
            // lastPageReached mirrors the flag of the last loaded page.
            lastPageReached = ((FVideoPage) loadedPages.get(loadedPages.size() - 1)).isLastPage();
        }
        hideLoading();
    }

    public final void setFeedListener(TriFunction listener) {
        feedListener = listener;
    }

    /**
     * Switching feeds clears both lists and the adapter and marks a first load again. The list is
     * rebuilt now when attached; otherwise the refresh posted on the next attach rebuilds it.
     */
    public final void setFeed(FVideoFeed feedEntry) {
        feed = feedEntry;
        firstLoad = true;
        pageItems.clear();
        if(adapter != null && adapter.getRealItemCount() > 0) {
            adapter.setItems((ArrayList) null);
        }
        loadedPages.clear();
        if(attached) {
            refreshList();
        }
    }

    public final View getRecyclerView() {
        return (View) recyclerView;
    }

    public final boolean isEmpty() {
        return adapter.getRealItemCount() <= 0;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void notify(String key, Object oldVlue, final Object newValue) {
        if("notify_player_playitem_changed".equals(key)) {
            Utility.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }else if("notify_fvideoplayprovider_ready".equals(key)
                && newValue != null && (newValue instanceof  FeedPlayList)
                && handler != null) {
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   loadFromProvider((FeedPlayList)newValue);
               }
           }, 50);

        }

    }

    @Override
    protected void onAttachedToWindow() {
        // attached is set before the refresh is posted, because loadPlayList does nothing while
        // detached.
        attached = true;
        if(handler == null) {
            handler = new Handler();
        }
        super.onAttachedToWindow();

        // Posting defers the first refresh until after the attach call has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops play-item notifications first. Clearing attached and the handler then keeps any
        // queued refresh or provider load from running, and reset empties the lists and the
        // adapter.
        ObserverManager.getInstance().removeObserver(this);
        feedListener = null;
        attached = false;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        reset();
        if(adapter != null) {
            adapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            containerLayout = (RelativeLayout) findViewById(R.id.video_player_playlist_layout_container);
            emptyText = (TextView) findViewById(R.id.video_player_playlist_layout_empty_text);
            loadingView = findViewById(R.id.video_player_playlist_layout_loading);
            tempFocusView = (TempFocusableView) findViewById(R.id.video_player_playlist_layout_focus_view);

            searchLayout = (SearchFocusRelativeLayout) findViewById(R.id.video_player_playlist_layout_search_container);
            // An 82-pixel (scaled) marker, invisible at first, added to the search layout and
            // handed to the recycler view as its indicator.
            final RelativeLayout indicator = new RelativeLayout(getContext());
            indicator.setBackgroundResource(R.drawable.ic_list_cur_mark);
            indicator.setVisibility(View.INVISIBLE);
            searchLayout.addView(indicator, DisplayUtil.scale(82), DisplayUtil.scale(82));
            recyclerView = (MoliRecyclerView) findViewById(R.id.video_player_playlist_layout_grid);
            // One span, vertical orientation (1), not reversed. The lookup gives every position a
            // single span, so items stack one per row.
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 1, 1, false);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(manager);
            adapter = new PreviewGridAdapter(recyclerView, DisplayUtil.scale(144));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each item gets 6 scaled pixels on its left and right and none above or
                    // below.
                    int spacing = DisplayUtil.scale(6);
                    int leftMargin = spacing;
                    int rightMargin = spacing;
                    int topMargin = 0;
                    int bottomMargin = 0;
                    outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
                }
            });
            recyclerView.setHasFixedSize(true);
            recyclerView.setMargins(DisplayUtil.scale(78), DisplayUtil.scale(48));
            recyclerView.setIndicatorView(indicator);
            recyclerView.initHelpers();
            recyclerView.setFocusViews(recyclerView, null, null, null);
            adapter.setListener(new ItemIndexListener() {
                @Override
                public void onItemIndex(int position) {
                    // Positions without an item are not playable. The player is checked again
                    // because it may be released between binding and the click.
                    if(adapter.getItemValue(position) != null) {
                        Object obj = adapter.getItemValue(position);
                        if(PlayerManager.getInstance() == null || PlayerManager.getInstance().isReleased()) {
                            return;
                        }
                        PlayerManager.getInstance().playItem(obj);
                    }
                }
            });

            // The whole view starts at 40% opacity.
            ViewHelper.setAlpha(this, 0.4f);

            recyclerView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                }
            });
            // Only play-item changes are subscribed here; onDetachedFromWindow removes the
            // observer again.
            ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The inner container follows every visibility change. containerLayout is set only by
        // onFinishInflate.
        containerLayout.setVisibility(visibility);
        super.setVisibility(visibility);
    }
}
