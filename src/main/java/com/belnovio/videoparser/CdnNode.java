/*
 * Holds one CDN node's host, port and path as read by parseCdnInfo.
 */
package com.belnovio.videoparser;

final class CdnNode {
    final KankanParser owner;

    CdnNode(KankanParser paramKankanParser) {
        this.owner = paramKankanParser;
    }

    public String host;
    public String port;
    public String path;
}
