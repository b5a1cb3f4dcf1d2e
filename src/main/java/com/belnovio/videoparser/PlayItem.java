/*
 * Mutable holder that FunshionParser fills with one clarity's file name and its current and
 * previous hash and token.
 */
package com.belnovio.videoparser;

/**
 * One clarity of a funshion video with its decoded hashes and tokens, as FunshionParser gathers
 * it. Every field starts as "".
 */
final class PlayItem {
	final FunshionParser parser;
	public String clarity = "";
	public String fileName = "";
	public String hash = "";
	public String token = "";
	public String prevHash = "";
	public String prevToken = "";

	PlayItem(FunshionParser parser) {
		this.parser = parser;
	}
}
