/*
 * Builds one BaseShareFields per platform name. The owner's setSelf fills each one before it is
 * stored in the map.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.List;

/**
 * One BaseShareFields per platform name, each filled by the owner's setSelf.
 */
public class MutiShareFields {
    private ICustomShareFields custom = null;
    private HashMap<String, BaseShareFields> mutiMap = new HashMap<String, BaseShareFields>();

    public MutiShareFields(ICustomShareFields custom) {
        this.custom = custom;
    }

    /**
     * A null list leaves the map empty.
     */
    public void initData(List<Platform> platforms) {
        if (platforms == null) {
            return;
        }
        for (Platform platform : platforms) {
            if (platform == null) {
                continue;
            }
            BaseShareFields fields = new BaseShareFields();
            // The owner fills the fields before they enter the map, so setSelf must not expect to
            // find them there.
            custom.setSelf(platform.getName(), fields);
            // If two platforms share a name, the later one replaces the earlier.
            mutiMap.put(platform.getName(), fields);
        }
    }

    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiMap;
    }
}
