/*
 * Request type tagged with the @BeanName value getJoinDetail. It holds an int find type and page
 * plus goodsId and shopType strings.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("getJoinDetail")
public class GetJoinDetailRequest extends BaseEntities {
    /**
     * findType and page are primitives and read 0 until set, while the two strings read null.
     */
    private int findType;
    private int page;
    private String goodsId;
    private String shopType;

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
