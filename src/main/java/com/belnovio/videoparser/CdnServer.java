/*
 * Holds one CDN server entry's ip, port and path, each set only when the parsed JSON item has that
 * key and null otherwise.
 */
package com.belnovio.videoparser;

final class CdnServer
{
    public String ip;
    public String path;
    public String port;
    final KankanParser parser;
    
    private CdnServer(final KankanParser parser) {
        this.parser = parser;
    }

    CdnServer(final KankanParser parser, final byte b) {
        this(parser);
    }
}
