/*
 * Extends BasePlayItem with a list of IParseSource objects; both add methods ignore null, and
 * getParseSources returns the live list, not a copy.
 */
package com.belnovio.android.player;

import com.belnovio.android.plugin.IParseSource;

import java.util.ArrayList;

public class BaseParsePlayItem extends BasePlayItem{

	protected ArrayList mParseSources = new ArrayList();
	
	public void addParseSource(IParseSource source) {
		if(source != null) {
			mParseSources.add(source);
		}
	}
	
	public void addParseSource(ArrayList parseSources) {
		if(parseSources != null) {
			mParseSources.addAll(parseSources);
		}
	}
	
	public ArrayList getParseSources() {
		return mParseSources;
	}
}
