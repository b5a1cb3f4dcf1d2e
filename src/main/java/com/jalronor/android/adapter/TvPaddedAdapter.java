/*
 * Pads the parent count by extraCount on TV when it is non-zero: 5 with extraCount 3 gives 8, and
 * 0 stays 0. getBaseCount stays unpadded.
 */
package com.jalronor.android.adapter;

import com.belnovio.android.util.Utility;

public final class TvPaddedAdapter extends ScrollStateListener {
	protected int extraCount;

	public final int getBaseCount() {
		return super.getCount();
	}

	@Override
	public final int getCount() {
		int count = super.getCount();
		return count > 0 && Utility.isTV() ? count + extraCount : count;
	}
}
