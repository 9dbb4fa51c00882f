/*
 * A ShareSDK custom platform that turns shared content into an in-app friend message. The content
 * comes from the static object set through setObject; HtmlShare, for example, stores its share map
 * there. share() acts only when that object is set and setContext has been given an Activity. It
 * resolves share fields either directly or through ShareInfoFactory, builds an EaseMessageObject
 * whose kind depends on the object's type, and opens the login screen when a message was built but
 * the user is not signed in.
 */
package com.wellatra.indiana.share_sdk.sendToFriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.wellatra.indiana.entities.EaseMessageObject;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.indiana.share_sdk.shareInfo.BitmapShare;
import com.wellatra.indiana.share_sdk.shareInfo.ShareInfoFactory;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class SendToFriend extends CustomPlatform {

	public static final String NAME = SendToFriend.class.getSimpleName();

	/**
	 * Static and shared by every instance; setObject must run before share(), which swaps stored
	 * BaseShareFields for BitmapShare.NAME.
	 */
	private static Object object;
	/**
	 * Kept apart from the constructor's context; share() does nothing unless this is an Activity.
	 */
	private Context mContext;

	public SendToFriend(Context context) {
		super(context);
	}

	public static void setObject(Object object) {
		SendToFriend.object = object;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getSortId() {
		return 17;
	}

	@Override
	protected boolean checkAuthorize(int action, Object data) {
		// Reports no authorisation for every action.
		return false;
	}

	@Override
	public void share(ShareParams paramsToShare) {
		BaseShareFields fields;
		EaseMessageObject easeMsg;
		// Share content is read from the static object rather than from paramsToShare.
		if (object != null && mContext instanceof Activity) {

			if (object instanceof BaseShareFields) {
				fields = (BaseShareFields) object;
				// Replacing the object with BitmapShare.NAME steers getShareEaseObj to the
				// image-message path for ready-made fields.
				object = BitmapShare.NAME;
			} else {
				ArrayList<Platform> platforms = new ArrayList<Platform>();
				String platformName;
				// A HashMap is built against this platform; any other object is built against a
				// new Wechat instance, and the fields for that platform's name are then taken from
				// the factory result.
				if (object instanceof HashMap) {
					platformName = NAME;
					platforms.add(this);
				} else {
					platformName = Wechat.NAME;
					platforms.add(new Wechat(mContext));
				}
				HashMap<String, BaseShareFields> temp = ShareInfoFactory
						.create(mContext, platforms, object);
				fields = temp.get(platformName);

			} 
			easeMsg = getShareEaseObj(object, fields);

			// Sharing to a friend requires a signed-in user
			if (easeMsg != null && !GlobalHolder.getHolder().hasSignIn()) {
                mContext.startActivity(new Intent(mContext,IndianaMainLoginActivity.class));
			} 
		}

	}

	/**
	 * MarketProduct maps to goodsShare, Shop to shopShare, HashMap to htmlShare, and the
	 * BitmapShare.NAME string to an image message; any other object yields null, so share() skips
	 * the login check.
	 */
	private EaseMessageObject getShareEaseObj(Object object, BaseShareFields fields) {
		EaseMessageObject easeMsg = null;
		if (object instanceof MarketProduct) {
			easeMsg = getShareEaseMsgObj(fields, "goodsShare");
		} else if (object instanceof Shop) {
			easeMsg = getShareEaseMsgObj(fields, "shopShare");
		} else if (object instanceof HashMap) {
			easeMsg = getShareEaseMsgObj(fields, "htmlShare");
        }else if (object instanceof String && BitmapShare.NAME.equals(object)) {
            easeMsg = getImageEaseMsgObj(fields);
        }
		return easeMsg;
	}
	/**
	 * A type "20" card copies title, text, image path, image URL and link from the resolved
	 * fields.
	 */
	private EaseMessageObject getShareEaseMsgObj(BaseShareFields fields, String type){
		EaseMessageObject easeMsg = new EaseMessageObject();
		easeMsg.setType("20");
		easeMsg.setShareType(type);
		easeMsg.setTitle(fields.getTitle());
		easeMsg.setContent(fields.getText());
		easeMsg.setImage_uri(fields.getImagePath());
		easeMsg.setImage_url(fields.getImageUrl());
		easeMsg.setLink_url(fields.getUrl());
		return easeMsg;
	}

    /**
     * Type "12" image message; it is static so that shareFriendBitmapByUrl can call it without an
     * instance.
     */
    private static EaseMessageObject getImageEaseMsgObj(String imagePath, String imageUrl) {
        EaseMessageObject easeMsg = new EaseMessageObject();
        easeMsg.setImage_uri(imagePath);
        easeMsg.setImage_url(imageUrl);
        easeMsg.setType("12");
        return easeMsg;
    }
    private EaseMessageObject getImageEaseMsgObj(BaseShareFields fields) {
        // The values are read from the raw params map and cast, so non-String entries throw
        // ClassCastException; if both are empty, the result is null.
        String imagePath = (String) fields.getShareParamsMap().get("imagePath");
        String imageUrl = (String) fields.getShareParamsMap().get("imageUrl");
        if (Util.isEmpty(imagePath) && Util.isEmpty(imageUrl)) {
            return null;
        }
        return getImageEaseMsgObj(imagePath, imageUrl);
    }
    public static void shareFriendBitmapByUrl(Activity activity, String imagePath, String imageUrl) {
		if (activity == null) {
			return;
		}
		// Returns quietly for a null activity or when neither image source is given.
		if (Util.isEmpty(imagePath) && Util.isEmpty(imageUrl)) {
			return;
		}
		getImageEaseMsgObj(imagePath, imageUrl);
	}

}
