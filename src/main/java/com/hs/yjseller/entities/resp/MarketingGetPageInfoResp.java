/*
 * Holds one page of marketing materials with its paging counters, a search prompt and an optional
 * extension action, and is the base that the buyer response extends. Paging values are plain ints
 * that default to 0, so an unset page reads the same as page zero.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

public class MarketingGetPageInfoResp extends BaseObject {
    private String searchTitle = null;//搜索引导语
    private com.wellatra.library.net.bean.model.Action rightBtn = null;//扩展功能导航，限供购买者使用
    private int total = 0;//素材总数
    private int currentPage = 0;
    /**
     * totalPage is stored as given, not computed from total and countSize, and none of the three
     * is checked against the others.
     */
    private int totalPage = 0;
    private int countSize = 0;//每页显示多少个items

    /**
     * Null until set, so readers should tell a missing list apart from an empty one.
     */
    private ArrayList<MaterialInfo> materialList = null;

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public com.wellatra.library.net.bean.model.Action getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(com.wellatra.library.net.bean.model.Action rightBtn) {
        this.rightBtn = rightBtn;
    }

    public ArrayList<MaterialInfo> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(ArrayList<MaterialInfo> materialList) {
        this.materialList = materialList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCountSize() {
        return countSize;
    }

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
