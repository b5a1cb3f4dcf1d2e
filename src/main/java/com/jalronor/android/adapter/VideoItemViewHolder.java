/*
 * Holds the views of one hotitem row for FunctionVideoAdapter and fills them from an FVideo. The
 * constructor looks up each subview once and routes focus changes to a FocusSelectionListener.
 * bind sets the title, watch count, date and cover. It marks the row playing when the video equals
 * the PlayerManager's current item, and watched when FVideoHistory has an entry for its id. Views
 * missing from the layout are skipped.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.AnimatorLayout;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.MRCustomStateTextView;

final class VideoItemViewHolder {

	public FVideo video;
	public View itemView;
	public MRCustomStateTextView titleView;
	public MRCustomStateTextView badgeView;
	public MRCustomStateTextView countView;
	public MRCustomStateTextView dateView;
	public View divider;
	public ImageView coverImage;
	public AnimatorLayout animLayout;
	final FunctionVideoAdapter outer;

	public VideoItemViewHolder(FunctionVideoAdapter adapter, View view) {
		this.outer = adapter;
		itemView = view;
		titleView = (MRCustomStateTextView) view.findViewById(R.id.txt_name);
		badgeView = (MRCustomStateTextView) view.findViewById(R.id.txt_badge);
		countView = (MRCustomStateTextView) view.findViewById(R.id.txt_count);
		dateView = (MRCustomStateTextView) view.findViewById(R.id.txt_data);
		divider = view.findViewById(R.id.date_divider);
		coverImage = (ImageView) view.findViewById(R.id.img_cover);
		animLayout = (AnimatorLayout) view
				.findViewById(R.id.live_channel_item_anim_Layout);
		view.setOnFocusChangeListener(new FocusSelectionListener(this, adapter));
	}

	public final void bind(FVideo video, ViewGroup rootView, int selectedIndex) {
		if (video != null) {
			this.video = video;
			if (this.titleView != null)
				this.titleView.setText(Utility.checkNullString(video.title));
			// The watchingcount string is a format pattern filled with playCount.
			if (this.countView != null)
				this.countView.setText(String.format(this.countView.getContext().getResources().getString(R.string.watchingcount),
						video.playCount));
			if (this.dateView != null)
				this.dateView.setText(Utility.checkNullString(video.updateTime));
			if (this.divider != null)
				this.divider
						.setVisibility(Utility.stringIsEmpty(video.updateTime) ? View.INVISIBLE
								: View.VISIBLE);
			if (this.coverImage != null) {
				// The adapter passes the row position as selectedIndex, so it becomes part of the
				// image tag key.
				FunctionVideoAdapter.loadImage(rootView,
						Utility.checkNullString(video.imageUrl), this.coverImage,
						selectedIndex);
				// GONE when the URL is empty, so the cover gives up its space.
				this.coverImage
						.setVisibility(Utility.stringIsEmpty(video.imageUrl) ? View.GONE
								: View.VISIBLE);
			}

			if (this.video != null && itemView instanceof MRCustomStateRelativelayout) {
				// Null when there is no player instance or it is stopped; the video is then
				// compared against null.
				PlayItem currentItem = PlayerManager.getInstance() == null
						|| PlayerManager.getInstance().isStopped() ? null : PlayerManager
						.getInstance().getCurrentItem();
				MRCustomStateRelativelayout listItem = (MRCustomStateRelativelayout) itemView;
				listItem.setPlaying(this.video.equals(currentItem));
				// The animation layout is shown only on the row marked playing.
				if (this.animLayout != null) {
					if (listItem.isPlaying()) {
						this.animLayout.setVisibility(View.VISIBLE);
					} else {
						this.animLayout.setVisibility(View.GONE);
					}
				}
				listItem.setWatched(FVideoHistory.hasHistory(this.video.id));
			}
		}
	}
}
