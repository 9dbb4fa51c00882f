package com.hs.yjseller.share_sdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.multiImage.MultiPicture;
import com.hs.yjseller.share_sdk.qrcode.GreenQRCode;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;

/**
 * Maps the share channel keys the server and the web pages use (column 0) to the share platforms
 * (column 2), with the channel's label (column 1). The row order is the order of the share panel;
 * ShareUtil leaves the multi-picture and green QR code rows out unless asked for them.
 */
public class ShareMappingConstants {
    public static final String SHARE_CHANNEL_PARAM = "share_channel";

    public static final String[][] ShareNameArray = {
            {"friend", "\u840c\u5e97\u597d\u53cb", SendToFriend.NAME},
            {"weixin", "\u5fae\u4fe1\u597d\u53cb", Wechat.NAME},
            {"timeline", "\u670b\u53cb\u5708", WechatMoments.NAME},
            {"weibo", "\u65b0\u6d6a\u5fae\u535a", SinaWeibo.NAME},
            {"qzone", "QQ\u7a7a\u95f4", QZone.NAME},
            {"qq", "QQ\u597d\u53cb", QQ.NAME},
            {"qweibo", "\u817e\u8baf\u5fae\u535a", TencentWeibo.NAME},
            {"message", "\u77ed\u4fe1", ShortMessage.NAME},
            {"copy", "\u590d\u5236\u94fe\u63a5", Link.NAME},
            {"qrcode", "\u4e8c\u7ef4\u7801", QRCode.NAME},
            {"multipic", "\u591a\u56fe\u5206\u4eab", MultiPicture.NAME},
            {"greenqrcode", "\u9080\u8bf7\u4e8c\u7ef4\u7801", GreenQRCode.NAME}
    };

    public static final String[] KEYS = new String[ShareNameArray.length];

    static {
        for (int i = 0; i < ShareNameArray.length; i++) {
            KEYS[i] = ShareNameArray[i][0];
        }
    }

    /**
     * Channel key (weixin, timeline, ...) to platform name, or null.
     */
    public static String getPlatformByKey(String key) {
        for (String[] row : ShareNameArray) {
            if (row[0].equals(key)) {
                return row[2];
            }
        }
        return null;
    }

    /**
     * Platform name to channel key, or null.
     */
    public static String getKeyByPlatform(String platformName) {
        for (String[] row : ShareNameArray) {
            if (row[2].equals(platformName)) {
                return row[0];
            }
        }
        return null;
    }

    public static String getKeyByPlatform(Platform platform) {
        return platform == null ? null : getKeyByPlatform(platform.getName());
    }

    /**
     * The channel a platform's share is counted under.
     */
    public static String getPlatformByChannel(String platformName) {
        return getKeyByPlatform(platformName);
    }

    /**
     * Marks the link with the channel it is shared to, e.g. http://a/b?x=1 to Wechat gives
     * http://a/b?x=1&share_channel=weixin. Empty links and unknown platforms are left as they are.
     */
    public static String appendShareUrl(String url, String platformName) {
        String key = getKeyByPlatform(platformName);
        if (url == null || url.length() == 0 || key == null) {
            return url;
        }
        int anchor = url.indexOf('#');
        String fragment = anchor >= 0 ? url.substring(anchor) : "";
        String base = anchor >= 0 ? url.substring(0, anchor) : url;
        return base + (base.contains("?") ? "&" : "?") + SHARE_CHANNEL_PARAM + "=" + key + fragment;
    }
}
