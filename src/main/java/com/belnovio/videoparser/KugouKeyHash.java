/*
 * Pairs the page hash with its derived key; both start as empty strings.
 */
package com.belnovio.videoparser;

final class KugouKeyHash {
	final KugouParser owner;
	public KugouKeyHash(KugouParser owner) {
		this.owner = owner;
		this.key = "";
		this.hash = "";
	}
	
	public String key;
	public String hash;
}
