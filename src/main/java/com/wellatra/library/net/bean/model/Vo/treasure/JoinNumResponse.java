/*
 * Pairs a list of GoodsInfo items with a single PictureInfo named goods, behind plain getters and
 * setters that store and return references unchanged.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class JoinNumResponse extends BaseObject {

    private List<GoodsInfo> actionItemList;

    /**
     * Typed PictureInfo here, whereas GoodsDetailResponse declares its goods field as GoodsInfo.
     */
    private PictureInfo goods;

    public List<GoodsInfo> getActionItemList() {
        return actionItemList;
    }

    public void setActionItemList(List<GoodsInfo> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public PictureInfo getGoods() {
        return goods;
    }

    public void setGoods(PictureInfo goods) {
        this.goods = goods;
    }
}
