/*
 * Describes one goods item passed between pages. It holds the goods ids, a sell type, a topic, a
 * SKU, a quantity and business fields. The shorter constructors chain into the five-argument one,
 * which keeps the default sell type for non-positive input. getTopicFormH5 turns the topic string
 * into a Constants.GoodsType. fromType marks where the item came from, and isFromIM reads it.
 */
package com.hs.yjseller.webview.Model.Segue;

import com.hs.yjseller.common.Constants;

import java.io.Serializable;

public class GoodsDetail implements Serializable {
    /**
     * 在网页中点击的那个索引
     */
    private String index;
    /**
     * Defaults to 2. The constructors keep this default when given 0 or a negative value, but
     * setSellType stores any value.
     */
    private int sellType = 2;
    private String goodsType=null;
    private String goods_id=null;
    private String wp_goods_id=null;
    private String topic=null;
    private String goodsSkuId = null;
    /**
     * The quantity is kept as a String and is not parsed here.
     */
    private String goodsNum = null;
    private String bizType = null;
    private String bizItemId = null;
    private String bizActivityId = null;
    /**
     * 0-默认 1-来源于IM接口
     */
    private int fromType = 0;

    public GoodsDetail(){}

    /**
     * For example, GoodsDetail(0, "g", "w", null, null) leaves sellType at 2, while passing 3
     * stores 3. The other fields are stored as given, nulls included.
     */
    public GoodsDetail(int sellType,String  goods_id,String wp_goods_id,String goodsType,String topic) {
        if (sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
    }

    /**
     * Same as the five-argument form, but fromType is also stored unchecked. Only 1 makes isFromIM
     * true.
     */
    public GoodsDetail(int sellType,String  goods_id,String wp_goods_id,String goodsType,String topic, int fromType) {
        if (sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
        this.fromType = fromType;
    }
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Delegates with sellType 0, so sellType stays at 2 and goodsType and topic stay null.
     */
    public GoodsDetail(String goods_id,String wp_goods_id){
        this(0,goods_id,wp_goods_id,null,null);
    }

    /**
     * Non-positive sellType again keeps the default of 2.
     */
    public GoodsDetail(int sellType,String goods_id,String wp_goods_id){
        this(sellType,goods_id,wp_goods_id,null,null);
    }

    public int getFromType() {
        return fromType;
    }
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizActivityId() {
        return bizActivityId;
    }

    public void setBizActivityId(String bizActivityId) {
        this.bizActivityId = bizActivityId;
    }

    /**
     * Compares topic exactly and case-sensitively. "yiyuangou" and "kill" each get their own type.
     * The four "special..." topics all map to TYPE_ZHUANCHANG. Anything else, a null topic
     * included, gives TYPE_NORMAL, so the result is never null. The local goodsType hides the
     * String field of the same name and leaves it unchanged.
     */
    public Constants.GoodsType getTopicFormH5(){
        Constants.GoodsType goodsType = null;
        if("yiyuangou".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_YIYUANGOU;
        }else if("kill".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_MIAOSHA;
        }else if("specialNormal".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_ZHUANCHANG;
        }else if("specialArticle".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_ZHUANCHANG;
        }else if("specialSingle".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_ZHUANCHANG;
        }else if("specialMultiple".equals(topic)){
            goodsType = Constants.GoodsType.TYPE_ZHUANCHANG;
        }else{
            goodsType = Constants.GoodsType.TYPE_NORMAL;
        }
        return goodsType;
    }

    public boolean isFromIM() {
        // Only the exact value 1 counts. 0 and every other value read as not from IM.
        return fromType == 1;
    }
}
