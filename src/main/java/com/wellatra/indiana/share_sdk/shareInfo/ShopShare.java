/*
 * Wraps a Shop for sharing by building a MutiShareFields with this object as its callback, then
 * initialising it for the given platforms. setSelf passes each platform name and its
 * BaseShareFields on to setShareInfo. getMutiMap exposes the per-platform map that mutiFields
 * holds.
 */
package com.wellatra.indiana.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;

import com.wellatra.indiana.entities.Shop;

import java.util.HashMap;
import java.util.List;
import com.hs.yjseller.share_sdk.shareInfo.ICustomShareFields;
import com.hs.yjseller.share_sdk.shareInfo.MutiShareFields;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;

/**
 * 商城分享者
 */
public  class ShopShare implements ICustomShareFields{

    private MutiShareFields mutiFields = null;
    private Shop shop = null;
    public ShopShare(List<Platform> platforms,Shop shop){

        // The shop is assigned before mutiFields is created and initialised with this instance, so
        // it is already set during initData.
        this.shop = shop;
        mutiFields = new MutiShareFields(this);
        mutiFields.initData(platforms);

    }

    /**
     * 商城分享信息
     * @param platformName
     * @param base
     */
    public void setShareInfo(String platformName,BaseShareFields base){
    }

    @Override
    public void setSelf(String platformName, BaseShareFields baseShareFields) {
        setShareInfo(platformName,baseShareFields);
    }

    @Override
    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiFields.getMutiMap();
    }


}
