/*
 * A serializable bag of parameters for moving to another page. It holds shop, goods and topic ids
 * plus optional nested objects such as an order, web parameters, a channel, a chat group and a
 * category. It carries no logic beyond plain accessors. toJson, which toString also uses, turns
 * the whole tree into one JSON string through Gson.
 */
package com.hs.yjseller.webview.Model.Segue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.HashMap;

public class BaseSegueParams implements Serializable {
    private String shop_id = null;
    private String aid = null;
    private String pid=null;
    private int log=0;
    private String goods_id = null;
    private String wp_goods_id = null;
    private String topic = null;
    /**
     * goodsDetail and goods share the GoodsDetail type but serialize under the separate keys
     * "goodsDetail" and "goods". Setting one does not fill the other.
     */
    private GoodsDetail goodsDetail=null;
    private MdOrder order = null;
    private WebParam web=null;
    /**
     * The values here are arbitrary objects, and Gson serializes each one by its runtime type.
     */
    private HashMap<String,Object> linkInfo=null;
    private GoodsDetail goods=null;
    private MkChannel mc=null;
    private IMGroup im=null;
    private Category cat = null;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getLog() {
        return log;
    }

    public void setLog(int log) {
        this.log = log;
    }


    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public MdOrder getOrder() {
        return order;
    }

    public void setOrder(MdOrder order) {
        this.order = order;
    }

    public WebParam getWeb() {
        return web;
    }

    public void setWeb(WebParam web) {
        this.web = web;
    }

    public HashMap<String, Object> getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(HashMap<String, Object> linkInfo) {
        this.linkInfo = linkInfo;
    }

    public GoodsDetail getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public GoodsDetail getGoods() {
        return goods;
    }

    public void setGoods(GoodsDetail goods) {
        this.goods = goods;
    }

    public MkChannel getMc() {
        return mc;
    }

    public void setMc(MkChannel mc) {
        this.mc = mc;
    }

    public IMGroup getIm() {
        return im;
    }

    public void setIm(IMGroup im) {
        this.im = im;
    }

    public Category getCat() {
        return cat;
    }

    public void setCat(Category cat) {
        this.cat = cat;
    }

    public String toJson(){
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // The JSON form is returned so that logs show the full parameter tree. This serializes
        // every nested object on each call.
        return toJson();
    }
}
