package com.wellatra.indiana.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.share_sdk.shareInfo.ICustomShareFields;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.indiana.entities.Shop;

import java.util.HashMap;
import java.util.List;

/**
 * Builds each platform's share fields for a shared object: a shop, a friend request, a picture or
 * a web page's share map (channel key to WebViewShare). Anything else gives an empty map.
 */
public class ShareInfoFactory {

    @SuppressWarnings("unchecked")
    public static HashMap<String, BaseShareFields> create(Context context, List<Platform> platforms, Object obj) {
        ICustomShareFields custom = null;
        if (obj instanceof Shop) {
            custom = new ShopShare(platforms, (Shop) obj);
        } else if (obj instanceof ApplyFriend) {
            custom = new ApplyFriendShare(context, platforms, (ApplyFriend) obj);
        } else if (obj instanceof Bitmap) {
            custom = new BitmapShare(platforms, (Bitmap) obj);
        } else if (obj instanceof HashMap) {
            custom = new HtmlShare(platforms, (HashMap<String, WebViewShare>) obj);
        }
        return custom == null ? new HashMap<String, BaseShareFields>() : custom.getMutiMap();
    }
}
