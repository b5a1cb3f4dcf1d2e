/*
 * Holds one stream's fields as strings that start empty, so they can be filled in any order and
 * read without null checks.
 */
package com.belnovio.videoparser;

/**
 * One stream of a fun.tv video, as FunTvParser gathers it. Every field starts as "".
 */
final class StreamInfo {
	final FunTvParser parser;
	public String hashId = "";
	public String file = "";
	public String clarity = "";
	public String name = "";
	public String token = "";
	public String playHashId = "";

	StreamInfo(FunTvParser parser) {
		this.parser = parser;
	}
}
