/*
 * Shows the tags of one FVideo in a single-column recycler list with a sliding focus indicator, a
 * loading spinner and an empty-state text. onFinishInflate builds the layout manager, adapter,
 * decoration and indicator once, so bindVideo and reset can use the adapter at any later time.
 * bindVideo replaces the list data, and reset clears it; both end in hideLoading, which picks the
 * empty text from the adapter's item count. The handler is created on attach, and on detach its
 * pending callbacks are dropped, the data is cleared and the adapter is released.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.adapter.FeedListAdapter;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * Single-column list of an FVideo's tags. The whole view is drawn at 0.4 alpha.
 */
public class RecommendFVideoView extends RelativeLayout {

	private MoliRecyclerView recyclerView;
	private TextView emptyText;
	private View loadingView;
	
	/**
	 * Built once in onFinishInflate and kept across attaches. Detaching releases it but does not
	 * null it.
	 */
	FeedListAdapter adapter = null;
	
	TriFunction listener;
	
	private boolean attached = false;
	
	/**
	 * Created only on the first attach where it is null. Detach sets it back to null, so the next
	 * attach makes a new one.
	 */
	private Handler handler = null;
	
	private ArrayList items = new ArrayList();
	private TempFocusableView focusView;
	private RelativeLayout container;
	public RecommendFVideoView(Context context) {
		super(context);
	}

	public RecommendFVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecommendFVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In layout preview the code returns here, so every child field stays null.
		if (isInEditMode()) return;
		
		emptyText = (TextView) this.findViewById(2131165575);
		loadingView = this.findViewById(R.id.loading_layout);
		focusView = (TempFocusableView)this.findViewById(R.id.focus_view);
		container = (RelativeLayout)this.findViewById(R.id.content_layout);
		
		// An 82x82 scaled indicator is added to the content layout and given to the recycler view
		// to move with focus.
		RelativeLayout focusContainer = new RelativeLayout(getContext());
		focusContainer.setBackgroundResource(R.drawable.video_indicate_rect);
		focusContainer.setVisibility(View.INVISIBLE);
		container.addView(focusContainer, DisplayUtil.scale(82), DisplayUtil.scale(82));
		
		recyclerView = (MoliRecyclerView) this.findViewById(R.id.feed_recycler_view);
		
		// One span per row, so each tag fills the full width of the list.
		GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(),
				1, GridLayoutManager.VERTICAL, false);
		layoutManager.setSpanSizeLookup(new RecommendSpanSizeLookup(this));
		this.recyclerView.setLayoutManager(layoutManager);
		
		this.adapter = new FeedListAdapter(this.recyclerView, DisplayUtil.scale(102));
		this.recyclerView.setAdapter(this.adapter);
		
		RecommendItemDecoration decoration = new RecommendItemDecoration(this);
		this.recyclerView.addItemDecoration(decoration);
		this.recyclerView.setHasFixedSize(true);
		
		this.recyclerView.setMargins(DisplayUtil.scale(78), DisplayUtil.scale(48));
		this.recyclerView.setIndicatorView(focusContainer);
		this.recyclerView.initHelpers();
		// Only the first and third focus targets are set; the other two are passed as null.
		this.recyclerView.setFocusViews(this.recyclerView, null, this.recyclerView, null);
		this.adapter.setListener(new RecommendItemClickListener(this));
		ViewHelper.setAlpha(this, 0.4f);
		this.recyclerView.setOnFocusChangeListener(new RecommendFocusChangeListener(this));
	}


	@Override
	protected void onAttachedToWindow() {
		this.attached = true;
		
		if (this.handler == null)
			this.handler = new Handler();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		this.listener = null;
		this.attached = false;
		
		// Pending callbacks are dropped before the handler is released, so none run after detach.
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		// Empties the list and hides the spinner, so the empty text is visible while detached.
		this.reset();
		if (this.adapter != null)
			this.adapter.release();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Stops the spinner and then shows the empty text only when the adapter has no real items.
	 */
	private void hideLoading() {
		this.loadingView.clearAnimation();
		this.loadingView.setVisibility(View.GONE);
		
		if (this.isEmpty()) {
			this.emptyText.setVisibility(View.VISIBLE);
		} else {
			this.emptyText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The null checks let this run before the first attach and after detach, when the handler is
	 * null.
	 */
	public final void reset() {
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
		if (this.adapter != null)
			this.adapter.setData((ArrayList) null);
		this.hideLoading();
	}
	
	public final void setListener(TriFunction listener) {
		this.listener = listener;
	}
	
	public final void bindVideo(FVideo fVideo) {
		// Hidden first. The view stays invisible with empty data unless the video has at least one
		// tag.
		this.setVisibility(INVISIBLE);
		this.recyclerView.setVisibility(INVISIBLE);
		this.adapter.setData((ArrayList) null);
		// A null video, null tags or an empty tag list all skip this block, so the view stays
		// hidden.
		if (fVideo!=null && fVideo.tags!=null && fVideo.tags.size()>0){
			this.setVisibility(VISIBLE);
			loadingView.setVisibility(VISIBLE);
			Animation rotateAnim = AnimationUtils.loadAnimation(
	                getContext(),R.anim.loading_rotate);
			rotateAnim.setInterpolator(new LinearInterpolator());
			rotateAnim.setRepeatCount(Animation.INFINITE);
			loadingView.startAnimation(rotateAnim);
			
			this.adapter.setData(fVideo.tags);
			this.recyclerView.setVisibility(VISIBLE);
			// Runs in the same call right after setData, so the spinner stops before bindVideo
			// returns. The empty text then follows the new item count.
			hideLoading();
		}
	}

	public final View getRecyclerView() {
		return recyclerView;
	}
	
	/**
	 * Reads the adapter's real item count, so a count of zero or less counts as empty.
	 */
	public final boolean isEmpty() {
		return this.adapter.getRealItemCount() <= 0;
	}
	
	/**
	 * Returns the default search result unchanged, so no focus direction is intercepted here.
	 */
	@Override public View focusSearch(View focused, int direction) {
		View next = super.focusSearch(focused, direction);
		return next;
	}
	
}
