/*
 * Parameters for jumping to a new-version page through a relay page: a url type, a short-url flag
 * and a string map. Four named setters fill that map one key at a time.
 */
package com.wellatra.indiana.entities;

import java.util.HashMap;

/**
 * The type To new parameters entity
 * 向新版本跳转，中转页的业务
 */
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
     * Returns null until one of the param setters has run; after that it returns the map itself,
     * so callers' changes show up here.
     */
    public HashMap<String,String> getParams() {
        return params;
    }

    public void setChannelInfo(String channelInfo) {
        // Creates the map on first use; setting the same key again overwrites the earlier value.
        if(null==params){
            params=new HashMap<>();
        }
        this.params.put("channelInfo",channelInfo);
    }

    public void setIvid(String ivid) {
        if(null==params){
            params=new HashMap<>();
        }
        this.params.put("ivid",ivid);
    }

    public void setQid(String qid) {
        if(null==params){
            params=new HashMap<>();
        }
        this.params.put("qid",qid);
    }

    public void setPhone(String phone){
        if(null==params){
            params=new HashMap<>();
        }
        this.params.put("phone",phone);
    }

    public String getIsShortUrl() {
        return isShortUrl;
    }

    public void setIsShortUrl(String isShortUrl) {
        this.isShortUrl = isShortUrl;
    }
}
