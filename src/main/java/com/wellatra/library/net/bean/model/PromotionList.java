/*
 * Wraps a list of action items named promotionList, and nests ByGoodsIdRequest, a request made of
 * a goods id, a shop type and a flag for throwing service exceptions.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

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
     * Uses the fully qualified BaseObject from the webview model package because the simple name
     * already refers to the imported base.BaseObject that the outer class extends.
     */
    public static class ByGoodsIdRequest extends com.hs.yjseller.webview.Model.BaseModel.BaseObject {
        private String goodsId;
        private int shopType;


        /**
         * Boxed Boolean starting at true, so a new request has the flag on until
         * setThrowServiceException is called; passing null makes the getter return null.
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
