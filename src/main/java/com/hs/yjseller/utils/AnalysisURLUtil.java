/*
 * Parses and rewrites URL strings: it reads query parameters, derives an image height-to-width
 * ratio from parameters or a size in the path, swaps the host, tests for keywords, and sends
 * non-web links from a page to system intents. getBitmapStaio builds on getUrlParam and
 * parseFloat; the other public methods stand alone.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL 解析
 */
public class AnalysisURLUtil {

    /** 图片地址中的尺寸, 如 xxx_640x960.jpg */
    private static final Pattern SIZE_PATTERN = Pattern.compile("[_\\-/](\\d+)[xX*](\\d+)");

    /**
     * 解析 URL 中 ? 之后的参数, 值做 UTF-8 解码
     */
    public static Map<String, String> getUrlParam(String url) {
        // The result is a fresh mutable map, empty when there is no query, and is never null.
        Map<String, String> map = new HashMap<String, String>();
        if (Util.isEmpty(url)) {
            return map;
        }
        // Only the first '?' splits path from query; any later '?' stays inside a value.
        int index = url.indexOf('?');
        // A URL ending in '?' has an empty query and yields an empty map.
        if (index < 0 || index == url.length() - 1) {
            return map;
        }
        String query = url.substring(index + 1);
        // The fragment is dropped, so "?a=1#top" gives a → "1".
        int hashIndex = query.indexOf('#');
        if (hashIndex >= 0) {
            query = query.substring(0, hashIndex);
        }
        // Empty pieces from "&&" or a leading '&' are skipped.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' maps to ""; keys are not decoded, and for a duplicate key the
            // last one wins: "?a=1&a=2&b" gives a → "2" and b → "".
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(key, decode(value));
        }
        return map;
    }

    /**
     * Malformed escapes such as "%zz" throw IllegalArgumentException, and the raw text is then
     * kept; '+' decodes to a space.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * 图片的高宽比, 取自地址中的 w/h 参数或 _宽x高 的尺寸; 取不到时返回 0
     */
    public static float getBitmapStaio(String url) {
        if (Util.isEmpty(url)) {
            return 0;
        }
        Map<String, String> params = getUrlParam(url);
        // "w" takes precedence over "width" whenever its key is present, even with an empty value,
        // which parses to 0.
        float width = parseFloat(params.containsKey("w") ? params.get("w") : params.get("width"));
        float height = parseFloat(params.containsKey("h") ? params.get("h") : params.get("height"));
        // If either query value is missing or not positive, both are reset and taken from the path
        // instead, so query and path numbers are never mixed.
        if (width <= 0 || height <= 0) {
            int index = url.indexOf('?');
            String path = index >= 0 ? url.substring(0, index) : url;
            Matcher matcher = SIZE_PATTERN.matcher(path);
            width = 0;
            height = 0;
            // The last size match in the path wins: ".../a_100x200/b_640x960.jpg" gives width 640
            // and height 960.
            while (matcher.find()) {
                width = parseFloat(matcher.group(1));
                height = parseFloat(matcher.group(2));
            }
        }
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // For 640x960 the ratio is 960 / 640 = 1.5.
        return height / width;
    }

    private static float parseFloat(String str) {
        if (Util.isEmpty(str)) {
            return 0;
        }
        try {
            // Decimals and exponents are accepted; any non-numeric text yields 0, which callers
            // treat as missing.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 把 URL 的域名换成 domain, 协议、路径和参数不变
     */
    public static String replaceDomain(String url, String domain) {
        if (Util.isEmpty(url) || Util.isEmpty(domain)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (Util.isEmpty(host)) {
            return url;
        }
        int hostStart = url.indexOf(host);
        return url.substring(0, hostStart) + domain + url.substring(hostStart + host.length());
    }

    /**
     * 第三方页面地址是否同时含有两个关键字
     */
    public static boolean analysisThirdUrl(String url, String keyword1, String keyword2) {
        // Null keywords give false; an empty keyword matches any URL, because contains("") is
        // true.
        if (Util.isEmpty(url) || keyword1 == null || keyword2 == null) {
            return false;
        }
        return url.contains(keyword1) && url.contains(keyword2);
    }

    /**
     * 处理网页中非 http(s) 的链接(电话、短信等), 已处理返回 true; http(s) 链接返回 false 交给 WebView 加载
     */
    public static boolean analysisUrl(Activity activity, String url) {
        // An empty URL counts as handled, so nothing is loaded for it.
        if (Util.isEmpty(url)) {
            return true;
        }
        // The lowercase copy is used only to test the scheme; the original text goes into the
        // intent.
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent;
            if (lower.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (lower.startsWith("sms:") || lower.startsWith("smsto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
