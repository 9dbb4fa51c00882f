/*
 * Chooses a share builder from the runtime type of the shared object and returns that builder's
 * per-platform map of fields. Each builder hands itself to MutiShareFields, which calls back its
 * setSelf once per platform. HtmlShare, defined here, fills each platform from the web page's
 * share entry for that platform's channel key.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;

/**
 * Builds each platform's share fields for a shared object: a product, a shop, the partner invite
 * (OtherHolder), a friend request, a picture, a web page's share map (channel key to
 * WebViewShare), or the name of a fixed share (InviteFriendShare.NAME, CollectionStepTwoShare.NAME).
 * Anything else gives an empty map.
 */
public class ShareInfoFactory {

    /**
     * The instanceof checks run before the name comparisons. A null obj matches no branch and
     * yields an empty map. The cast to HashMap is unchecked, so a HashMap holding other value
     * types gets past this point.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, BaseShareFields> create(Context context, List<Platform> platforms, Object obj) {
        ICustomShareFields custom = null;
        if (obj instanceof MarketProduct) {
            custom = new MarketProductShare(platforms, (MarketProduct) obj);
        } else if (obj instanceof Shop) {
            custom = new ShopShare(platforms, (Shop) obj);
        } else if (obj instanceof OtherHolder) {
            custom = new PartnerShare(context, platforms);
        } else if (obj instanceof ApplyFriend) {
            custom = new ApplyFriendShare(context, platforms, (ApplyFriend) obj);
        } else if (obj instanceof Bitmap) {
            custom = new BitmapShare(platforms, (Bitmap) obj);
        } else if (obj instanceof HashMap) {
            custom = new HtmlShare(platforms, (HashMap<String, WebViewShare>) obj);
        } else if (InviteFriendShare.NAME.equals(obj)) {
            custom = new InviteFriendShare(context, platforms);
        } else if (CollectionStepTwoShare.NAME.equals(obj)) {
            custom = new CollectionStepTwoShare(context, platforms);
        }
        // With no match the result is a fresh empty map. Otherwise it is the builder's live map.
        return custom == null ? new HashMap<String, BaseShareFields>() : custom.getMutiMap();
    }

    /**
     * A web page's share map: each platform takes the entry of its channel key.
     */
    private static class HtmlShare implements ICustomShareFields {
        private MutiShareFields mutiFields = null;
        private HashMap<String, WebViewShare> shareMap = null;

        HtmlShare(List<Platform> platformList, HashMap<String, WebViewShare> shareMap) {
            // shareMap must be assigned before initData runs, because initData calls setSelf,
            // which reads shareMap.
            this.shareMap = shareMap;
            mutiFields = new MutiShareFields(this);
            mutiFields.initData(platformList);
        }

        @Override
        public void setSelf(String platformName, BaseShareFields fields) {
            setShareInfo(platformName, fields);
        }

        @Override
        public HashMap<String, BaseShareFields> getMutiMap() {
            return mutiFields.getMutiMap();
        }

        private void setShareInfo(String platformName, BaseShareFields fields) {
            // SendToFriend receives the whole share map, not this platform's fields. This happens
            // before the entry lookup, so it runs even when the platform has no entry.
            if (SendToFriend.NAME.equals(platformName)) {
                SendToFriend.setObject(shareMap);
            }
            // A missing entry returns early, leaving this platform's fields empty but still
            // present in the map.
            WebViewShare obj = shareMap.get(ShareMappingConstants.getKeyByPlatform(platformName));
            if (obj == null) {
                return;
            }
            String baseUrl = VkerApplication.getInstance().getConfig().getHbase_url();
            String title = obj.getTitle() == null ? "" : obj.getTitle();
            String desc = obj.getDesc() == null ? "" : obj.getDesc();
            String link = obj.getLink() == null ? "" : obj.getLink();
            // A link without "http" anywhere in it is treated as relative and gets the base URL in
            // front. For example, "/shop/1" becomes baseUrl + "/shop/1". An empty link stays
            // empty.
            if (!Util.isEmpty(link) && !link.contains("http")) {
                link = baseUrl + link;
            }
            link = ShareMappingConstants.appendShareUrl(link, platformName);
            String message = desc;
            // On the two Weibo platforms the text is the title followed by the link, and the
            // description is dropped.
            if (SinaWeibo.NAME.equals(platformName) || TencentWeibo.NAME.equals(platformName)) {
                message = title + link;
            }
            if (ShortMessage.NAME.equals(platformName) || Link.NAME.equals(platformName)) {
                message = message + link;
            }
            // The title fills both the title and the subtitle.
            fields.setTitle(title);
            fields.setSubTitle(title);
            fields.setGlobalPageSegue(obj.getGlobalPageSegue());
            fields.setText(message);
            fields.setTitleUrl(link);
            fields.setUrl(link);
            // Image priority is the local path first, then the image URL (base-prefixed when it
            // has no "http"), then the app logo file on external storage.
            if (!Util.isEmpty(obj.getImagePath())) {
                fields.setImagePath(obj.getImagePath());
            } else if (!Util.isEmpty(obj.getImgUrl())) {
                fields.setImageUrl(obj.getImgUrl().contains("http") ? obj.getImgUrl() : baseUrl + obj.getImgUrl());
            } else {
                fields.setImagePath(Environment.getExternalStorageDirectory() + "/vker/images/MD_AppLogo.jpg");
            }
        }
    }
}
