/*
 * Collects a URL type, a short-URL flag and a string map of parameters. The four named setters
 * create the map on first use and each puts one fixed key, overwriting any earlier value for that
 * key. getParams returns null until one of them has been called.
 */
package com.hs.yjseller.entities;

import java.util.HashMap;

public class ToNewUrlParam extends BaseEntities {
    private int urlType;
    private HashMap<String,String> params;
    private String isShortUrl;


    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Returns the field itself, so changes a caller makes to the map show up in this object.
     */
    public HashMap<String,String> getParams() {
        return params;
    }


    public void setChannelInfo(String channelInfo) {
        if(params==null){
            params=new HashMap<>();
        }
        params.put("channelInfo",channelInfo);
    }

    public void setIvid(String ivid) {
        if(params==null){
            params=new HashMap<>();
        }
        params.put("ivid",ivid);
    }

    public void setQid(String qid) {
        if(params==null){
            params=new HashMap<>();
        }
        params.put("qid",qid);
    }

    public void setPhone(String phone) {
        if(params==null){
            params=new HashMap<>();
        }
        params.put("phone",phone);
    }

    public String getIsShortUrl() {
        return isShortUrl;
    }

    public void setIsShortUrl(String isShortUrl) {
        this.isShortUrl = isShortUrl;
    }
}
