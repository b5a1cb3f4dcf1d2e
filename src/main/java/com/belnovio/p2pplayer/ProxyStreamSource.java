package com.belnovio.p2pplayer;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belnovio.server.ProxyServer;
import com.belnovio.server.UrlCodec;
import com.proxy.ProxyRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class ProxyStreamSource extends ProxySource
{
    /**
     * Null until a result or error string is stored; isReady tests exactly this.
     */
    String resolvedUrl;
    /**
     * Headers parsed from the link by parseParams, sent on the probe connection and handed to the
     * registered ProxyRequest.
     */
    HashMap headers;
    /**
     * Stream address decoded from the link's "u" parameter.
     */
    String streamUrl;
    private Thread currentLoad = null; // the worker whose result counts

    public ProxyStreamSource()
    {
        resolvedUrl = null;
        headers = null;
        streamUrl = null;
    }

    void reportStats()
    {
        if(stat != null)
        {
            // endTime is stored in seconds (milliseconds divided by 1000).
            stat.endTime = System.currentTimeMillis() / 1000L;
            stat.result = resolvedUrl;
            stat.source = "_moliServer";
            stat.parser = ProxyStreamSource.class.getSimpleName();
        }
    }

    void setResolvedUrl(String value)
    {
        // Locks on this, as start2 does when it swaps currentLoad, so a thread replaced by a newer
        // start can no longer write its stale result.
        synchronized (this) {
            if (Thread.currentThread() == currentLoad)
                resolvedUrl = value;
        }
    }

    void resolve(String url) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        
        // An empty input is rejected before the proxy server is started.
        if(TextUtils.isEmpty(url)) {
        	setResolvedUrl("error://url=null");
        	return;
        }
        ProxyServer.start();
        // wait up to about 3 seconds for the local proxy server
        int retryCount = 30;
        while(!ProxyServer.running)
        {
            SystemClock.sleep(100L);
            if((retryCount = retryCount - 1) <= 0)
                break;
        }
        if(!ProxyServer.running)
            setResolvedUrl("error://ServerStartError");
        // For these hosts the whole source URL is encoded into the vid query of a local playlist
        // URL, and no network request is made here.
        if(url.startsWith("http://vtime.cntv.cloudcdn.net:8000") && url.contains(".m3u8")) {
            setResolvedUrl(String.format("http://127.0.0.1:%d/proxy.m3u8?s=cntv&vid=%s", new Object[] { Integer.valueOf(ProxyServer.port), UrlCodec.encode(url) }));
            return;
        }
        if(url.startsWith("http://mobile.xmiptv.com.cn")) {
            setResolvedUrl(String.format("http://127.0.0.1:%d/proxy.m3u8?s=xmiptv&vid=%s", new Object[] { Integer.valueOf(ProxyServer.port), UrlCodec.encode(url) }));
            return;
        }
        if(url.startsWith("moli://t=vod") && isWasuUrl(url))
        {
            // Fills headers and streamUrl; without a "u" parameter streamUrl stays null and the
            // next check fails.
            parseParams(url);
            if(TextUtils.isEmpty(streamUrl)) {
                setResolvedUrl("error://url=null");
                return;
            }
            try {
                conn = (HttpURLConnection)(new URL(streamUrl)).openConnection();
                conn.setUseCaches(false);
                if(headers != null && headers.size() > 0) {
                    Map.Entry entry;
                    for(Iterator iterator = headers.entrySet().iterator(); iterator.hasNext(); conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue()))
                        entry = (Map.Entry)iterator.next();

                }
                conn.connect();
                if(conn.getResponseCode() != 200) {
                    setResolvedUrl("error://ConnectFail");
                    return;
                }
                in = conn.getInputStream();
                // The body is decompressed before sniffing so the playlist marker can be found in
                // plain text.
                String contentEncoding = conn.getContentEncoding();
                if(!TextUtils.isEmpty(contentEncoding)) {
                    if(contentEncoding.toLowerCase().equals("gzip"))
                        in = new GZIPInputStream(in);
                    if(contentEncoding.toLowerCase().equals("deflater"))
                        in = new InflaterInputStream(in);
                }
                // only the first chunk is read to tell an m3u8 playlist from a plain stream
                byte buf[] = new byte[1024];
                String proxy = "";
                // A successful read returns at least one byte, so proxy is empty only at end of
                // stream; the whole 1024-byte buffer is decoded, including unused zero bytes.
                if(in.read(buf) != -1)
                    proxy = new String(buf);
                if(TextUtils.isEmpty(proxy)) {
                    setResolvedUrl("error://proxy=NoContent");
                    return;
                }
                
                // conn.getURL() is the address the connection ended at after any redirects, so the
                // proxy fetches from there with the same headers.
                ProxyRequest proxyRequest = new ProxyRequest(conn.getURL().toString(), headers);
                UUID uuid = UUID.randomUUID();
                ProxyServer.register(uuid.toString(), proxyRequest);
                if(proxy.contains("#EXTM3U"))
                    setResolvedUrl(String.format("http://127.0.0.1:%d/%s/%s", new Object[] {Integer.valueOf(ProxyServer.port), uuid.toString(), "1.m3u8" }));
                else
                    setResolvedUrl(String.format("http://127.0.0.1:%d/%s/%s", new Object[] {Integer.valueOf(ProxyServer.port), uuid.toString(), "1.mp4"}));
                return;
            } catch(Throwable throwable) {
                setResolvedUrl("error://Throwable");
                return;
            } finally {
                // Runs after every return in the try block; close can throw an IOException out of
                // resolve.
                if(conn != null)
                    conn.disconnect();
                if(in != null)
                    in.close();
            }
        }
        
        // Reached by any URL that matched none of the forms above.
        setResolvedUrl("error://proxy=null");
    }

    private static boolean isWasuUrl(String url)
    {
        return !TextUtils.isEmpty(url) && url.contains("site=wasu.cn");
    }

    private void parseParams(String s)
    {
        if(!TextUtils.isEmpty(s) && s.contains("&") && s.contains("="))
        {
            headers = new HashMap();
            // skip the "moli://" prefix; "ua" and "rf" are short forms of request headers
            String as[] = s.substring(7, s.length()).replace("&ua=", "&User-Agent=").replace("&rf=", "&Referer=").split("&");
            for(int i = 0; i < as.length; i++)
                if(as[i].contains("="))
                {
                    String as1[] = as[i].split("=");
                    if(as1 != null && as1.length == 2 && !TextUtils.isEmpty(as1[0]) && !TextUtils.isEmpty(as1[1]))
                    {
                        if(as1[0].equals("u"))
                            streamUrl = UrlCodec.decode(as1[1]);
                        else
                            headers.put(as1[0], UrlCodec.decode(as1[1]));
                    }
                }

        }
    }

    @Override
    public final boolean canHandle(String s)
    {
        // Only the two directly mapped host forms are claimed, not the vod scheme.
        return !TextUtils.isEmpty(s) && (s.startsWith("http://vtime.cntv.cloudcdn.net:8000") && s.contains(".m3u8") || s.startsWith("http://mobile.xmiptv.com.cn"));
    }

    @Override
    public final String getResult(String s)
    {
        return resolvedUrl;
    }

    @Override
    public final boolean isReady()
    {
        return resolvedUrl != null;
    }

    @Override
    public final void reset(String s)
    {
        super.reset(s);
        // Drops every request registered with the shared server, not only this source's.
        ProxyServer.clearRequests();
        headers = null;
        streamUrl = null;
    }

    @Override
    public final void start2(String s)
    {
        super.start2(s);
        headers = null;
        streamUrl = null;
        // currentLoad is set before the thread starts, so that thread's first setResolvedUrl call
        // already matches it.
        Thread loadThread = new Thread(new ProxyResolveTask(this, s));
        synchronized (this) {
            currentLoad = loadThread;
            resolvedUrl = null;
        }
        stat.startTime = System.currentTimeMillis();
        loadThread.start();
    }

    @Override
    public final void stop()
    {
        super.stop();
        // Stops the shared server that resolve starts.
        ProxyServer.stop();
    }
}
