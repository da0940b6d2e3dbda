/*
 * Decides whether a WebView request URL should be blocked by checking its host, and each parent
 * domain, against a host list. The list is read once from an asset file and cached for the
 * process. A missing or unreadable asset gives an empty list, so nothing is blocked. Empty URLs
 * and URLs without a host are never blocked.
 */
package com.evnotor.home.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * WebView 资源过滤：请求的主机（或其上级域名）在过滤名单中时拦截，页面拿到空响应。
 * 名单放在 assets/web_filter_hosts.txt，每行一个域名，"#" 开头为注释；没有该文件时不拦截任何请求。
 */
public class WebResourceFilter {

    private static final String HOSTS_ASSET = "web_filter_hosts.txt";
    /**
     * Filled on the first shouldBlock call and never reloaded; reads and writes go through the
     * synchronized getBlockedHosts.
     */
    private static Set<String> blockedHosts;

    private WebResourceFilter() {
    }

    public static boolean shouldBlock(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Set<String> hosts = getBlockedHosts(context);
        // Lowercases with Locale.US so matching does not depend on the device locale; list entries
        // are lowercased the same way.
        host = host.toLowerCase(Locale.US);
        // a.b.example.com 依次比较 a.b.example.com、b.example.com、example.com、com
        while (true) {
            if (hosts.contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            // Drops the leftmost label each pass. A host without dots is checked once, and then
            // the method returns false.
            host = host.substring(dot + 1);
        }
    }

    private static synchronized Set<String> getBlockedHosts(Context context) {
        if (blockedHosts != null) {
            return blockedHosts;
        }
        Set<String> hosts = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(HOSTS_ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    hosts.add(line.toLowerCase(Locale.US));
                }
            }
        } catch (IOException e) {
            // 没有名单文件：不拦截
        }
        // An IOException partway through the file still keeps the lines already read, and that
        // partial set is cached.
        blockedHosts = hosts;
        return blockedHosts;
    }
}
