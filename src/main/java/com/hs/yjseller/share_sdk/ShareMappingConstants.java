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
            {"friend", "萌店好友", SendToFriend.NAME},
            {"weixin", "微信好友", Wechat.NAME},
            {"timeline", "朋友圈", WechatMoments.NAME},
            {"weibo", "新浪微博", SinaWeibo.NAME},
            {"qzone", "QQ空间", QZone.NAME},
            {"qq", "QQ好友", QQ.NAME},
            {"qweibo", "腾讯微博", TencentWeibo.NAME},
            {"message", "短信", ShortMessage.NAME},
            {"copy", "复制链接", Link.NAME},
            {"qrcode", "二维码", QRCode.NAME},
            {"multipic", "多图分享", MultiPicture.NAME},
            {"greenqrcode", "邀请二维码", GreenQRCode.NAME}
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
