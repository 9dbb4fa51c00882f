/*
 * Maps a share-channel index to its channel key; valid indices run from 0 through 11 in array
 * order, and any index outside that range yields null.
 */
package com.wellatra.indiana.webview.Model;

import java.io.Serializable;

public class WebViewShareChannel implements Serializable {

    private static final String[] shareChannel = {"weixin", // 微信
            "timeline", // 微信朋友圈
            "weibo", // 新浪微博
            "qzone", // qzone
            "qq", // QQ好友
            "qweibo", // 腾讯微博
            "yixin", // 易信好友
            "ytimeline", // 易信朋友圈
            "renren", // 人人网
            "message", // 短信
            "copy", // 复制链接
            "qrcode", // 显示二维码
    };

    /**
     * Example: index 1 gives "timeline", index 11 gives "qrcode", and index 12 or -1 gives null.
     */
    public static String getChannelByIndex(int index) {
        String channel = null;
        if (index >= 0 && index < shareChannel.length) {
            channel = shareChannel[index];
        }
        return channel;
    }

}
