/*
 * Describes one marketing material by extending PictureInfo with a type and subtype code, layout
 * numbers for combined or single images, and optional attached content: nested materials, goods, a
 * shop, a supplier and a follow-account entry. Nested materials are MaterialInfo again, so a
 * composite or carousel forms a tree whose children carry their own type and layout. Everything is
 * plain state behind getters and setters, and turning it into a layout is up to callers. The inner
 * ShopInfo class is a flat shop profile, while the shopInfo field itself is typed ShopDetail.
 */
package com.wellatra.indiana.entities.Model.marketing;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.entities.AttentionInfo;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.entities.ShopDetail;

import java.util.List;

public class MaterialInfo extends PictureInfo {
    /**
     * No value is checked, so any type code is stored as given; 0 is what remains when none is
     * set.
     */
    private int materialType = 0;    		// 素材类型
    private int subMaterialType = 0;    		// 子素材类型

    /**
     * Stored as a float although it counts columns, so a value of 2 reads back as 2.0; it stays 0
     * when never set.
     */
    private float column = 0;    // 组合图片的列数;
    /**
     * Width over height, so height = width / ratio: a ratio of 2.0 on a 720-pixel width gives 360.
     * At the default 0, that float division yields infinity.
     */
    private float ratio = 0;    // 组合图片/单图的宽/高比;
    private int padding = 0;    // 组合图片的间距;
    private int showStyle = 0;    // 图片展示样式;

    /**
     * Children reuse this class, so each child may hold its own materialList; the field is null,
     * not empty, when absent.
     */
    private List<MaterialInfo> materialList = null;// 组合、轮播使用
    private List<MarketProduct> goodsList = null;// 商品列表

    /**
     * shopInfo and supplierInfo share the ShopDetail type, and each is null unless set.
     */
    private ShopDetail shopInfo = null;  // 店铺
    private ShopDetail supplierInfo = null;  //供应商
    private AttentionInfo attentionInfo = null;  // 关注微信

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getSubMaterialType() {
        return subMaterialType;
    }

    public void setSubMaterialType(int subMaterialType) {
        this.subMaterialType = subMaterialType;
    }

    public float getColumn() {
        return column;
    }

    public void setColumn(float column) {
        this.column = column;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public List<MaterialInfo> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialInfo> materialList) {
        this.materialList = materialList;
    }

    public List<MarketProduct> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MarketProduct> goodsList) {
        this.goodsList = goodsList;
    }

    public ShopDetail getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(ShopDetail supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public AttentionInfo getAttentionInfo() {
        return attentionInfo;
    }

    public void setAttentionInfo(AttentionInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }

    public ShopDetail getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopDetail shopInfo) {
        this.shopInfo = shopInfo;
    }


    /**
     * Non-static inner class, so every ShopInfo is tied to an enclosing MaterialInfo and is
     * created as outer.new ShopInfo().
     */
    public class ShopInfo {
        private String shop_id = null;
        private String wid = null;
        private int user_collection_num = 0;  // 店铺收藏数量
        /**
         * A numeric code with no validation; 0 is the value when none was set.
         */
        private int shop_auth = 0; 		  // 店铺认证类型
        private int partner_num = 0;
        private String nickname = null;
        private String personal_desc = null;
        private String head_img = null;
        private String auth_desc = null;

        public String getAuth_desc() {
            return auth_desc;
        }

        public void setAuth_desc(String auth_desc) {
            this.auth_desc = auth_desc;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public int getUser_collection_num() {
            return user_collection_num;
        }

        public void setUser_collection_num(int user_collection_num) {
            this.user_collection_num = user_collection_num;
        }

        public int getShop_auth() {
            return shop_auth;
        }

        public void setShop_auth(int shop_auth) {
            this.shop_auth = shop_auth;
        }

        public int getPartner_num() {
            return partner_num;
        }

        public void setPartner_num(int partner_num) {
            this.partner_num = partner_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPersonal_desc() {
            return personal_desc;
        }

        public void setPersonal_desc(String personal_desc) {
            this.personal_desc = personal_desc;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
    }
}
