/*
 * Groups the CDN node list, checkout parameters and id that parseCdnInfo fills once all of them
 * are found.
 */
package com.belnovio.videoparser;

import java.util.ArrayList;

public final class CdnInfo {
    
    final KankanParser owner;
    
    public CdnInfo(KankanParser owner) {
        this.owner = owner;
    }
    
    public ArrayList cdnNodes;
    
    public CheckOutInfo checkOut;
    
    public String vid;

}
