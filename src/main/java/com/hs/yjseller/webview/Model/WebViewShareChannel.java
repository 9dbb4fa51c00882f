/*
 * Turns a numeric share-channel index into its channel name string.
 */
package com.hs.yjseller.webview.Model;

import java.io.Serializable;

public class WebViewShareChannel implements Serializable {
    private static final String[] shareChannel =  {"weixin", "timeline", "weibo", "qzone", "qq", "qweibo", "yixin", "ytimeline", "renren", "message", "copy", "qrcode"};

    public static String getChannelByIndex(int index) {
        String channel = null;
        // Indexes outside 0..11 give null. For example, 0 gives "weixin" and 12 gives null.
        if (index >= 0 && index < shareChannel.length) {
            channel = shareChannel[index];
        }
        return channel;
    }
}
