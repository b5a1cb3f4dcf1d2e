/*
 * Rewrites a media URL whose host is a dotted IPv4 address so that it points at another address
 * cached for the client's network location. The constructor loads a four-part, comma-separated
 * location string from the "config_ipinfo" setting into the fields. The fields stay empty when
 * that setting is missing, malformed or unreadable. rewriteUrl pulls out the host and the mmsid
 * parameter, then looks up cache keys from most to least specific. It picks one listed address at
 * random and substitutes it, and any miss or error yields an empty string instead of a rewritten
 * URL.
 */
package com.belnovio.videoparser;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IpInfoUrlRewriter {
    private String ipAddr, carrier, region, cityCode;

    private ParseCache cache;

    public IpInfoUrlRewriter() {
        this.ipAddr = "";
        this.carrier = "";
        this.region = "";
        this.cityCode = "";

        this.cache = new ParseCache();

        try {
            final String ipinfo = BaseSetting.getConfig("config_ipinfo");
            if (!Utility.stringIsEmpty(ipinfo)) {
                String[] addrinfo = ipinfo.split(",");
                // Any count other than four leaves all fields empty, so a three-part value is
                // ignored entirely.
                if (addrinfo.length == 4) {
                    // 公网IP，运营商，地域，城市代码
                    this.ipAddr = addrinfo[0];
                    this.carrier = addrinfo[1];
                    this.region = addrinfo[2];
                    this.cityCode = addrinfo[3];
                }
            } else {
                this.ipAddr = "";
                this.cityCode = "";
            }
        } catch (Throwable ex) {

        }
    }

    public final String rewriteUrl(final String strUrl) {

        try {

            String newUrl = "";
            Matcher m = Pattern.compile("http://([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)/").matcher(strUrl);
            if (m != null && m.find()
                    && m.groupCount() > 0) {

                String ipUrl = m.group(1);

                // The id runs to the next "&", so in the example above mmsId is "77".
                m = Pattern.compile("mmsid=([^&]+)").matcher(strUrl);
                if (m != null && m.find()
                        && m.groupCount() > 0) {

                    String mmsId = m.group(1);

                    if (Utility.stringIsEmpty(mmsId))
                        return newUrl;

                    // 优先使用cpti
                    String[] cips = null;
                    // Cache keys are hashed with MD5Util; this most specific key combines all four
                    // location fields with the id.
                    String key = String.format("cpti:%s:%s:%s:%s:mmsid:%s", ipAddr, carrier, region, cityCode, mmsId);
                    key = MD5Util.getMD5String(key);

                    // A cached value is an address list separated by "|", which is escaped because
                    // split takes a regex.
                    String cacheStr = cache.getString(key, "");
                    if (!Utility.stringIsEmpty(cacheStr))
                        cips = cacheStr.split("\\|");

                    // 没有查到用cp
                    if (cips == null
                            || cips.length == 0) {
                        // Second lookup, using only the IP and the carrier.
                        key = String.format("cp:%s:%s:mmsid:%s", ipAddr, carrier, mmsId);
                        key = MD5Util.getMD5String(key);
                        cacheStr = cache.getString(key, "");
                        if (!Utility.stringIsEmpty(cacheStr))
                            cips = cacheStr.split("\\|");
                    }

                    // 没有查到用ci
                    if (cips == null
                            || cips.length == 0) {
                        // Last lookup, using the IP and the city code.
                        key = String.format("ci:%s:%s:mmsid:%s", ipAddr, cityCode, mmsId);
                        key = MD5Util.getMD5String(key);
                        cacheStr = cache.getString(key, "");
                        if (!Utility.stringIsEmpty(cacheStr))
                            cips = cacheStr.split("\\|");
                    }

                    // No cached list at any level means no rewrite.
                    if (cips == null
                            || cips.length == 0)
                        return newUrl;

                    ArrayList cipList = new ArrayList();
                    Pattern p = Pattern.compile("");
                    for (int i = 0; i < cips.length; i++) {
                        String ip = cips[i];
                        Matcher m_ip = p.matcher(ip);
                        if (m_ip != null && m_ip.find()) {
                            cipList.add(ip);
                        }
                    }

                    if (cipList.size() > 0) {
                        // 取得一个随机数 0 到 cipList.size()-1
                        int index = new Random(System.nanoTime()).nextInt(cipList.size());
                        newUrl = cipList.get(index).toString();

                        // 要换的cip，随机找个
                        newUrl = strUrl.replace(ipUrl, newUrl);

                        // Removes every "&cips=" parameter together with its value.
                        newUrl = newUrl.replaceAll("&cips=[^&]+", "");

                        return newUrl;
                    } else
                        return newUrl;

                }
            }
        } catch (Throwable ex) {
            // Exceptions are printed and fall through to the empty-string result.
            ex.printStackTrace();
        }

        return "";
    }
}
