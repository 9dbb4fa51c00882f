/*
 * Fills each platform's share fields from a map of WebViewShare entries supplied by a web page.
 * The constructor stores the map and hands this object, with the platform list, to
 * MutiShareFields; setSelf forwards to setShareInfo. For the SendToFriend platform, setShareInfo
 * first registers the whole map as SendToFriend's static share object. It then looks up the
 * platform's entry, turns relative links and image URLs into absolute ones with the configured
 * base URL, adapts the message text to the platform, and writes title, text, links and image; with
 * no image URL, it falls back to a logo path on external storage.
 */
package com.wellatra.indiana.share_sdk.shareInfo;

import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.wellatra.indiana.share_sdk.sendToFriend.SendToFriend;
import com.wellatra.indiana.utils.TextUtils;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.share_sdk.shareInfo.ICustomShareFields;
import com.hs.yjseller.share_sdk.shareInfo.MutiShareFields;

public class HtmlShare implements ICustomShareFields {

    private MutiShareFields mutiFields = null;
    /**
     * It must be non-null, since setShareInfo reads it without a check.
     */
    private HashMap<String, WebViewShare> shareMap = null;


    public HtmlShare(List<Platform> platformList, HashMap<String, WebViewShare> shareMap) {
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

	public void setShareInfo(String platformName, BaseShareFields fields) {

		// This runs before the lookup, so SendToFriend receives the map even when no entry exists
		// for its key.
		if (SendToFriend.NAME.equals(platformName)) {
			SendToFriend.setObject(shareMap);
		}

        String key = ShareMappingConstants.getKeyByPlatform(platformName);
		// If there is no entry for the platform's key, the fields are left unchanged.
		WebViewShare obj = shareMap.get(key);
        if (obj != null) {
            String base_url = IndApplication.getInstance().getConfig().getHbase_url();
            String title = obj.getTitle() == null ? "" : obj.getTitle();
            String desc = obj.getDesc() == null ? "" : obj.getDesc();
            // A null link becomes base_url alone; a link containing "http" anywhere is kept as is;
            // otherwise base_url is prefixed, so "/item?id=1" with base B becomes "B/item?id=1".
            String link = obj.getLink() == null ? base_url : (obj.getLink().contains("http") ? obj.getLink() : base_url + obj.getLink());
            String imgUrl = null;
            if (!TextUtils.isEmpty(obj.getImgUrl())) {
                imgUrl = obj.getImgUrl().contains("http") ? obj.getImgUrl() : base_url + obj.getImgUrl();
            }

            GlobalPageSegue globalPageSegue = obj.getGlobalPageSegue();

            // The platform suffix is added after resolution, so base-prefixed links get it too.
            link = ShareMappingConstants.appendShareUrl(link, platformName);
            String message = desc;

            // The Weibo platforms replace the description with the title followed directly by the
            // link, with no separator.
            if (SinaWeibo.NAME.equals(platformName)
                    || TencentWeibo.NAME.equals(platformName)) {
                message = title + link;
            }
            // SMS and Link append the link to the description; the Weibo platforms are not in this
            // list, so their link is not doubled.
            if (ShortMessage.NAME.equals(platformName) || Link.NAME.equals(platformName)) {
                message = message + link;
            }

            fields.setTitle(title);
            fields.setSubTitle(title);
            fields.setGlobalPageSegue(globalPageSegue);
            fields.setText(message);
            fields.setTitleUrl(link);
            fields.setUrl(link);

            // imgUrl stays null when the entry's image is empty or missing, which selects the logo
            // path.
            if (imgUrl == null){
                setAppLogo(fields);
            }else{
                fields.setImageUrl(imgUrl);
            }
        }

	}

    private void setAppLogo(BaseShareFields fields) {
        // The path is built on the external storage directory; nothing here checks that the file
        // exists.
        String mdAppLogo = Environment.getExternalStorageDirectory() + "/vker/images/MD_AppLogo.jpg";
        fields.setImagePath(mdAppLogo);
    }

}
