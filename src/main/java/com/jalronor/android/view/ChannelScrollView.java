/*
 * Tile scroll view for a channel list. Beyond its parent's click handling, it records a statistics
 * action for each tile click. It posts ChannelHideRunnable when focus cannot move further right,
 * and installs the channel list header after inflation.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.holder.TileHolder;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TileData.TileDataType;

public class ChannelScrollView extends TileDataScrollView {
	
	public ChannelScrollView(Context context) {
		super(context);
	}

	public ChannelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChannelScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final void onTileClick(TileHolder tileHolder) {
		super.onTileClick(tileHolder);
		final TileData tileData = this.getTile(tileHolder.position);
		// Stats are recorded only when a listener is set and the tile exists. History tiles log
		// click_tile_98; other tiles log click_tile_97 when the current index is 2 and
		// click_tile_99 otherwise.
		if(getListener() != null && tileData != null) {
			//统计观看次数
			if(tileData.transferData != null && tileData.transferData.type == TileDataType.FVideoFeedHistory.getValue()) { 
				//观看历史项单独统计
				MoliStatHelper.recordAction("click_tile_98", tileData.getStatId());
			} else {
				if(this.getCurrentIndex() == 2) {
					MoliStatHelper.recordAction("click_tile_97", tileData.getStatId());
				} else {
					MoliStatHelper.recordAction("click_tile_99", tileData.getStatId());
				}
			}
		}
	}
	
	@Override
	public View focusSearch(View focused, int direction) {
		View ret = super.focusSearch(focused, direction);
		if(ret == null && direction == View.FOCUS_RIGHT) { //向右没有找到可以获得焦点的控件
			// The runnable is posted rather than run here, so it executes after this focus search
			// returns; the null result is still returned.
			post(new ChannelHideRunnable(this));
		}
		return ret;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header lookup is skipped in the layout editor.
		if(!this.isInEditMode()) {
			//设置标题
			RelativeLayout header = (RelativeLayout) this.findViewById(R.id.channel_list_header);
			this.setHeaderLayout(header);
		}
	}
}
