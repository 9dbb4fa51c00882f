/*
 * Collects the share settings through setters, then shares in one of two ways: share() sends each
 * platform its own parameter map at once, while show() builds a panel of ShareUtil's default
 * platforms less the hidden names. When a platform is picked in the panel, it goes to the
 * IndirectListener if one is set, or else it is shared to alone with the fields stored under its
 * name. The context given to the constructor is only passed to SendToFriend platforms before they
 * share; the panel shows over the context given to show().
 */
package com.hs.yjseller.share_sdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One share: either straight to given platforms (share) or through the panel of the default
 * platforms (show), less the hidden ones.
 */
public class OnekeyShare {
    private Context context = null;
    /**
     * Share fields keyed by platform name; show() reads them only when no IndirectListener is set.
     */
    private HashMap<String, BaseShareFields> shareParams = null;
    /**
     * Matched against Platform.getName() with contains(), so adding a name twice changes nothing.
     */
    private List<String> hiddenPlatforms = new ArrayList<String>();
    private PlatformListFakeActivity.IndirectListener indirectListener = null;
    /**
     * Only when true does the panel get shareTip as its title.
     */
    private boolean shareProfitMode = false;
    private CharSequence shareTip = null;

    public OnekeyShare(Context context) {
        this.context = context;
    }

    public void setShareParams(HashMap<String, BaseShareFields> shareParams) {
        this.shareParams = shareParams;
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    public void setIndirectListener(PlatformListFakeActivity.IndirectListener indirectListener) {
        this.indirectListener = indirectListener;
    }

    public void setShareProfitMode(boolean shareProfitMode) {
        this.shareProfitMode = shareProfitMode;
    }

    public void setShareTip(CharSequence shareTip) {
        this.shareTip = shareTip;
    }

    public void show(Context context) {
        List<Platform> platforms = new ArrayList<Platform>();
        // Null entries are skipped and the default list's order is kept, so the panel lists
        // platforms in that order.
        for (Platform platform : ShareUtil.getDefaultPlatforms()) {
            if (platform != null && !hiddenPlatforms.contains(platform.getName())) {
                platforms.add(platform);
            }
        }
        PlatformListFakeActivity panel = new PlatformListFakeActivity(platforms);
        if (shareProfitMode) {
            panel.setTitle(shareTip);
        }
        panel.show(context, new PlatformListFakeActivity.OnPlatformPickedListener() {
            @Override
            public void onPlatformPicked(Platform platform) {
                // An IndirectListener takes priority: it gets a one-element list and nothing is
                // shared here.
                if (indirectListener != null) {
                    List<Platform> checked = new ArrayList<Platform>();
                    checked.add(platform);
                    indirectListener.onClick(checked);
                } else if (shareParams != null) {
                    BaseShareFields fields = shareParams.get(platform.getName());
                    HashMap<Platform, HashMap<String, Object>> one = new HashMap<Platform, HashMap<String, Object>>();
                    // A platform with no stored fields still shares, with an empty parameter map.
                    one.put(platform, fields == null ? new HashMap<String, Object>() : fields.getShareParamsMap());
                    share(one);
                }
            }
        });
    }

    /**
     * Shares to each platform with its parameters.
     */
    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        // Entries are shared in the map's iteration order, which a HashMap does not fix; null keys
        // are skipped.
        for (Map.Entry<Platform, HashMap<String, Object>> entry : shareData.entrySet()) {
            Platform platform = entry.getKey();
            if (platform == null) {
                continue;
            }
            // SendToFriend is given the constructor's context before its share call.
            if (platform instanceof SendToFriend) {
                ((SendToFriend) platform).setContext(context);
            }
            platform.share(new Platform.ShareParams(entry.getValue()));
        }
    }
}
