/*
 * Base for ad actions: execute runs the action, prepare preloads, isReady defaults to true.
 */
package com.belnovio.android.ads;

public abstract class AdAction {
	public AdAction okAction;
	public AdAction clickAction;
	public ActionType actionType;
	public String logUrl;
	public abstract void execute();
	public void prepare() {
	}
	public boolean isReady() {
		return true;
	}
}
