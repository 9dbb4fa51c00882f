/*
 * Wraps a list of promotion action items, and nests the request that asks for them by goods id and
 * shop type.
 */
package com.melnerix.library.net.bean.model;

import com.melnerix.library.net.bean.model.base.BaseObject;

import java.util.List;

public class PromotionList extends BaseObject {
    private List<ActionItem> promotionList;

    public List<ActionItem> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<ActionItem> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * Extends a BaseObject from another package, written fully qualified because the imported name
     * BaseObject already refers to the outer class's parent.
     */
    public static class ByGoodsIdRequest extends com.wellatra.indiana.webview.Model.BaseModel.BaseObject {
        private String goodsId;
        private int shopType;
        /**
         * Defaults to true; because it is a Boolean, the setter can also store null, which
         * getThrowServiceException then returns.
         */
        private Boolean isThrowServiceException = true;

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setThrowServiceException(Boolean throwServiceException) {
            isThrowServiceException = throwServiceException;
        }

        public int getShopType() {
            return shopType;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public Boolean getThrowServiceException() {
            return isThrowServiceException;
        }
    }
}
