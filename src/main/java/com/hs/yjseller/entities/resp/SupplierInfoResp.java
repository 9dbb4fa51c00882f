/*
 * Holds a supplier's display details, a type code with its label, a service phone and a navigation
 * segue, on top of the shared base object. Values are held exactly as set; nothing here validates
 * the phone or the image string.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class SupplierInfoResp extends BaseObject {
    private String name = null;//供应商WID
    private String head_img = null;//头像
    private String business_scope = null;//送货范围
    /**
     * shop_type and shop_type_text are set separately, so the label is not derived from the code
     * and the two can disagree; an unset type reads as 0.
     */
    private int shop_type = 0;//供应商类型
    private String shop_type_text = null;//供应商类型文字
    private String shop_service_phone = null;//客服电话
    /**
     * Null until set, like the other object fields.
     */
    private GlobalPageSegue segue = null;//登录信息显示

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public void setBusiness_scope(String business_scope) {
        this.business_scope = business_scope;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_type_text() {
        return shop_type_text;
    }

    public void setShop_type_text(String shop_type_text) {
        this.shop_type_text = shop_type_text;
    }

    public String getShop_service_phone() {
        return shop_service_phone;
    }

    public void setShop_service_phone(String shop_service_phone) {
        this.shop_service_phone = shop_service_phone;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
