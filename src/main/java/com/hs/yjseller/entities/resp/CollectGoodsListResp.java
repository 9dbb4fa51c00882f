/*
 * Holds one page of collected goods: the goods list plus a nested page descriptor whose current
 * page, limit and total count arrive as strings. Both parts stay null until set, so readers must
 * check each one before use.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.Model.GoodsListInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectGoodsListResp implements Serializable{

    private ArrayList<GoodsListInfo> data = null;//商品列表

    public ArrayList<GoodsListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GoodsListInfo> data) {
        this.data = data;
    }
    /**分页信息*/
    private PageInfoObject page_info = null;


    public PageInfoObject getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoObject page_info) {
        this.page_info = page_info;
    }

    /**
     * A non-static inner class, so code that builds one needs an enclosing response, as in
     * resp.new PageInfoObject(), and serializing it also writes that enclosing instance.
     */
    public class PageInfoObject implements Serializable {
        private String current_page = null;
        private String limit = null;
        private String total_num = null;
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
