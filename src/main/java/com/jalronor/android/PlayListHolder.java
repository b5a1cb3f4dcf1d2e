/*
 * Keeps the list reference it is given, not a copy, so later changes to that list show through.
 */
package com.jalronor.android;

import java.util.ArrayList;

/**
 * Videos a view hands along with the one picked, to be played after it, without becoming the
 * list the screen plays from.
 */
public final class PlayListHolder {
	public final ArrayList videos;

	public PlayListHolder(ArrayList videos) {
		this.videos = videos;
	}
}
