/*
 * getExtraInfo is a raw Map, so its keys and value types are agreed between plugin and player, not
 * fixed here.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

import java.util.Map;

/**
 * One playable URL found by a parser plugin, with its definition and the extra values (such as
 * "httpHeader" or "playerType") the player needs for it.
 */
public interface IParseResult {
	String getVideoUrl();

	VideoDefinition getDefine();

	Map getExtraInfo();
}
