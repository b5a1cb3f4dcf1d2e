/*
 * Holds the CDN server list, checkout parameters and video id that KankanParser.parseCdnInfo
 * assembles for building a stream url.
 */
package com.belnovio.videoparser;

import java.util.ArrayList;

public final class CdnInfo
{
	public String vid;
    public ArrayList servers;
    public CheckOutInfo checkOut;
    final KankanParser parser;
    
    public CdnInfo(final KankanParser parser) {
        super();
        this.parser = parser;
    }
}
