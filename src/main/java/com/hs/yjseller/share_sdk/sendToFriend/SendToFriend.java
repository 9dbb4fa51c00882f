/*
 * A custom ShareSDK platform that sends shared content to the app's own chat contacts. The item is
 * stored beforehand through the static setObject and the Activity through setContext. share then
 * gets BaseShareFields for it, either as given or built through ShareInfoFactory. It turns them
 * into an EaseMessageObject and opens ContactsSearchActivity to choose a recipient, or the login
 * screen when not signed in. shareFriendBitmapByUrl forwards an image straight to contact
 * selection.
 */
package com.hs.yjseller.share_sdk.sendToFriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.MainLoginActivity;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.home.message.ContactsSearchActivity;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.share_sdk.shareInfo.BitmapShare;
import com.hs.yjseller.share_sdk.shareInfo.CollectionStepTwoShare;
import com.hs.yjseller.share_sdk.shareInfo.InviteFriendShare;
import com.hs.yjseller.share_sdk.shareInfo.ShareInfoFactory;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class SendToFriend extends CustomPlatform {
    private Context mContext;
    public static final String NAME = SendToFriend.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and holds whatever setObject last stored until
     * share replaces it.
     */
    private static Object object;
    public SendToFriend(Context context) {
        super(context);
    }

    public static void setObject(Object obj) {
        object = obj;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        // Fixed position ShareSDK uses when ordering this platform among the others.
        return 17;
    }

    @Override
    protected boolean checkAuthorize(int action, Object data) {
        return false;
    }

    @Override
    public void share(Platform.ShareParams shareParams) {

        // Nothing happens unless setObject stored a non-null item and setContext gave an Activity;
        // the ContactsSearchActivity starters take an Activity.
        if (object == null || !(mContext instanceof Activity))
            return;
        String shareKey;
        BaseShareFields shareFields;
        if (object instanceof BaseShareFields) {
            //网络图片
            shareFields = (BaseShareFields) object;
            // Swapping in BitmapShare.NAME sends getShareEaseObj down the image branch. Because
            // the field is static, later share calls see this name until setObject is called
            // again.
            object = BitmapShare.NAME;
        }else {
            ArrayList<Platform> platforms = new ArrayList<>();
            // A HashMap item gets fields built for this platform. Any other item is built as if
            // for Wechat, and the Wechat entry's title, text and URL are reused.
            if (object instanceof HashMap) {
                //自定义分享
                shareKey = SendToFriend.NAME;
                platforms.add(this);
            }else {
                //微信分享
                shareKey = Wechat.NAME;
                platforms.add(new Wechat(mContext));
            }
            HashMap<String, BaseShareFields> shareInfoMap = ShareInfoFactory.create(mContext, platforms, object);
            shareFields = shareInfoMap.get(shareKey);
        }
        EaseMessageObject shareEaseObj = getShareEaseObj(object, shareFields);

        if(shareEaseObj != null){
            if(GlobalHolder.getHolder().hasSignIn()){
                // Image messages go through the forward flow; every other card goes through the IM
                // share flow.
                if(shareEaseObj.isImageType()){
                    ContactsSearchActivity.startActivityForwards((Activity) mContext, shareEaseObj);
                }else {
                    ContactsSearchActivity.startActivityIMShare((Activity) mContext, shareEaseObj);
                }
            } else {
                mContext.startActivity(new Intent(mContext, MainLoginActivity.class));
            }
        }
    }

    /**
     * Picks the share tag from the runtime class of the item; strings are matched against the
     * known share names. An unmatched item yields null, so share opens nothing.
     */
    private EaseMessageObject getShareEaseObj(Object object, BaseShareFields shareFields) {
        EaseMessageObject easeMessageObject = null;
        if (object instanceof MarketProduct) {
            easeMessageObject = getShareEaseMsgObj(shareFields, "goodsShare");
        }else if (object instanceof Shop) {
            easeMessageObject = getShareEaseMsgObj(shareFields, "shopShare");
        }else if (object instanceof OtherHolder) {
            easeMessageObject = getShareEaseMsgObj(shareFields, "partnerShare");
        }else if (object instanceof HashMap) {
            //分享URL
            easeMessageObject = getShareEaseMsgObj(shareFields, "htmlShare");
        }else if (object instanceof String) {
            if (InviteFriendShare.NAME.equals(object)) {
                easeMessageObject = getShareEaseMsgObj(shareFields, "inviteFriendShare");
            }else if (CollectionStepTwoShare.NAME.equals(object)) {
                easeMessageObject = getShareEaseMsgObj(shareFields, "collectionStepTwoShare");
            }else if (BitmapShare.NAME.equals(object)) {
                easeMessageObject = getImageEaseMsgObj(shareFields);
            }
        }
        return easeMessageObject;
    }

    private EaseMessageObject getShareEaseMsgObj(BaseShareFields shareFields, String type) {
        EaseMessageObject easeMessageObject = new EaseMessageObject();
        // Every card built here gets type "20"; the kind of share is carried separately in
        // shareType.
        easeMessageObject.setType("20");
        easeMessageObject.setShareType(type);
        easeMessageObject.setTitle(shareFields.getTitle());
        easeMessageObject.setContent(shareFields.getText());
        easeMessageObject.setImage_uri(shareFields.getImagePath());
        easeMessageObject.setImage_url(shareFields.getImageUrl());
        easeMessageObject.setLink_url(shareFields.getUrl());
        return easeMessageObject;
    }

    private static EaseMessageObject getImageEaseMsgObj(String imagePath, String imageUrl) {
        EaseMessageObject easeMessageObject = new EaseMessageObject();
        easeMessageObject.setImage_uri(imagePath);
        easeMessageObject.setImage_url(imageUrl);
        // Image-only messages get type "12" and carry no title, text or link.
        easeMessageObject.setType("12");
        return easeMessageObject;
    }

    private EaseMessageObject getImageEaseMsgObj(BaseShareFields shareFields) {
        // Reads the image from the share parameter map rather than getImagePath. Returns null when
        // both entries are empty, and share then does nothing.
        String imagePath = (String) shareFields.getShareParamsMap().get("imagePath");
        String imageUrl = (String) shareFields.getShareParamsMap().get("imageUrl");
        if (Util.isEmpty(imagePath) && Util.isEmpty(imageUrl)) {
            return null;
        }
        return getImageEaseMsgObj(imagePath, imageUrl);
    }

    /**
     * Unlike share, this static entry does not check sign-in. It returns silently when the
     * activity is null or both image values are empty.
     */
    public static void shareFriendBitmapByUrl(Activity mContext, String imagePath, String imageUrl) {
        if (mContext == null || (Util.isEmpty(imagePath) && Util.isEmpty(imageUrl))) {
            return;
        }
        EaseMessageObject easeMessageObject = getImageEaseMsgObj(imagePath, imageUrl);
        ContactsSearchActivity.startActivityForwards(mContext, easeMessageObject);
    }

}
