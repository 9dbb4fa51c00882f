/*
 * Write-only request bean for a goods promotion lookup: aid, goodsId and shopId as longs, plus
 * aidGoodsId, sellFlag and topic strings.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetGoodsPromotionInfo")
public class GetGoodsPromotionInfo extends BaseObject {
    /**
     * The three ids are primitive longs, so any never set goes out as 0, while unset strings are
     * omitted. String ids have to be parsed to fit these setters.
     */
    private long aid;
    private long goodsId;
    private long shopId;
    private String aidGoodsId;
    private String sellFlag;
    private String topic;

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setAidGoodsId(String aidGoodsId) {
        this.aidGoodsId = aidGoodsId;
    }

    public void setSellFlag(String sellFlag) {
        this.sellFlag = sellFlag;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
