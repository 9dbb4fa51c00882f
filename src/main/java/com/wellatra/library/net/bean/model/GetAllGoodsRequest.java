/*
 * Holds a list of goods group ids and a page number, both write-only through setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

@BeanName("getAllGoods")
public class GetAllGoodsRequest extends BaseObject {
    private ArrayList<String> goodsGroupIds;
    /**
     * pagenum stays 0 until its setter runs.
     */
    private int pagenum;

    /**
     * Keeps the caller's list rather than a copy, so later edits by the caller show here.
     */
    public void setGoodsGroupIds(ArrayList<String> goodsGroupIds) {
        this.goodsGroupIds = goodsGroupIds;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }
}
