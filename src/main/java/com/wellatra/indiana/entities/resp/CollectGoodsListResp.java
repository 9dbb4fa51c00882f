/*
 * Response for a page of collected goods: a list of GoodsListInfo items plus paging data. The
 * paging numbers arrive as strings in the inner PageInfoObject, so callers must parse them before
 * doing arithmetic.
 */
package com.wellatra.indiana.entities.resp;

import com.hs.yjseller.entities.Model.GoodsListInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectGoodsListResp implements Serializable {
    /**
     * Null, not an empty list, when the response carries no data, so check it before iterating.
     */
    private ArrayList<GoodsListInfo> data = null;
    private PageInfoObject page_info = null;

    public ArrayList<GoodsListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GoodsListInfo> data) {
        this.data = data;
    }

    public PageInfoObject getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoObject page_info) {
        this.page_info = page_info;
    }


    /**
     * Page numbers are strings; for example total_num "45" with limit "20" gives three pages after
     * parsing and rounding up. Because the class is non-static, serializing it also serializes its
     * enclosing response.
     */
    public class PageInfoObject implements Serializable {
        private String current_page = null;//":当前页
        private String limit = null;//":每页显示条数
        private String total_num = null;//":总条数

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }
}
