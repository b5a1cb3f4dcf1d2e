/*
 * Runs on its own thread, choosing one of the owner's loaders by the URL's scheme prefix and then
 * having the owner fill its stats. Any throwable is turned into an error play URL on the owner.
 */
package com.belnovio.p2pplayer;

final class MultiTvTask implements Runnable {
    final MultiTvParser owner;
    MultiTvTask(MultiTvParser owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        try{
            if (url.startsWith("moli2-gansutv-v1://")) {
                owner.loadGsTv(url);
            } else if (url.startsWith("moli2-guangdongtv-v1://")) {
                owner.loadGrTv(url);
            } else if (url.startsWith("moli2-guangdongtv-v2://")) {
                owner.loadPalaPala(url);
            } else if (url.startsWith("cditv://http://")) {
                //去掉"cditv://"前缀，保留http地址
                owner.loadFlv(url.substring(8));
            }
            // Called even when no prefix matched.
            owner.fillStats();
        }
        catch(Throwable e) {
            owner.setPlayUrl("error://Throwable");
        }
    }

    final String url;
}
