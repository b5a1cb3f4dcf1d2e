/*
 * Holds one left-list entry made of a title resource id, a default and a selected image resource
 * id, and a list of child items.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

public class VideoDetailLeftListViewItem {
    private int titleResId;
    // index 0: default image, index 1: selected image
    private int[] imageResIds;
    private ArrayList childs;
    
    public VideoDetailLeftListViewItem(int titleResId, int[] imageResIds, ArrayList childs) {
    	this.titleResId = titleResId;
    	this.imageResIds = imageResIds;
    	this.childs = childs;
    }
    
    
	public int getTitleResId() {
		return titleResId;
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	/**
	 * imageResIds must hold at least two entries, or this method or getSelectedImage throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getDefaultImage() {
		return imageResIds[0];
	}

	public int getSelectedImage() {
		return imageResIds[1];
	}


	public ArrayList getChilds() {
		return childs;
	}


	public void setChilds(ArrayList childs) {
		this.childs = childs;
	}


}
