/*
 * Carries the two content ids that fetchSubIds extracts; both start empty rather than null.
 */
package com.belnovio.videoparser;

public final class KankanIds {
    
    final KankanParser owner;
    
    public KankanIds(KankanParser owner) {
        this.owner = owner;
        this.msGcid = "";
        this.gcid = "";
    }
    
    public String msGcid;
    
    public String gcid;

}
