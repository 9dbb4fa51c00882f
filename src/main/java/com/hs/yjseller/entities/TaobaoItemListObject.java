/*
 * Write-only request parameters: a cookie, a shop id and the page as a string, each set through
 * its own setter.
 */
package com.hs.yjseller.entities;

public class TaobaoItemListObject extends BaseEntities {

    private String cookie;
    private String taobao_shop_id;
    private String page;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setTaobao_shop_id(String taobao_shop_id) {
        this.taobao_shop_id = taobao_shop_id;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
