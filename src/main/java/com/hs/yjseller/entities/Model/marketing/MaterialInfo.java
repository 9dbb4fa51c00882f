/*
 * Describes one content block of a decorated page: a PictureInfo extended with a materialType code
 * plus layout numbers and colours. The code marks the block as text, image, video, a group, a
 * goods grid or scroller, a shop header or a link. Blocks nest through materialList, so a group
 * block holds child MaterialInfo objects and a page forms a tree that callers walk recursively.
 * Goods, shop, supplier, follow, intro and action data ride along on the same object, and each
 * stays null unless filled, whatever the type.
 */
package com.hs.yjseller.entities.Model.marketing;

import com.hs.yjseller.entities.AttentionInfo;
import com.hs.yjseller.entities.IntroInfo;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ShopDetail;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class MaterialInfo extends PictureInfo {
    /**
     * Defaults to 0, so a block whose type was never set reads as text.
     */
    private int materialType = 0;//0:文字  1：图片 2：视频 3:分组 99:商品（滚动） 100：商品（方格） 101：店铺头像 102：带关注店铺头像 103：VS user_info   5:链接
    /**
     * Refines materialType, and its default 0 is the plain mode.
     */
    private int subMaterialType = 0;//0 普通模式，1 小视频，2 多图模式 3:在线编辑4 : ICON; 5 iconText;
    /**
     * Stored as a float although it counts columns. It reads 0 until set, so code that divides by
     * it must check first.
     */
    private float column = 0;//多列数，一行的列数
    /**
     * Worked from the values above: a square block has ratio 1, and a 16:9 block has 16 divided by
     * 9, about 1.7778. It reads 0 until set.
     */
    private float ratio = 0;//正方形为1，矩形为1.7778
    private int padding = 0;//背景关闭为0，开启为1
    private int showStyle = 0;//滚动的 0，不滚动的 1
    /**
     * Child blocks of a group. The list is null rather than empty when absent, and each child may
     * hold children of its own, so recursion must stop on null.
     */
    private List<MaterialInfo> materialList = null;
    private List<MarketProduct> goodsList = null;
    /**
     * shopInfo and supplierInfo use ShopDetail, not the inner ShopInfo class declared below.
     */
    private ShopDetail shopInfo = null;
    private ShopDetail supplierInfo = null;

    private AttentionInfo attentionInfo = null;
    private IntroInfo intro = null;
    /**
     * Action buttons for the block, null until set.
     */
    private List<ActionItem> actionItems = null;
    /**
     * fontColor, bgColor and iconUrl have no default and read null until set. No colour format is
     * enforced here.
     */
    private String fontColor;
    private String bgColor;
    private String iconUrl;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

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

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public IntroInfo getIntro() {
        return intro;
    }
    
    public void setIntro(IntroInfo intro) {
        this.intro = intro;
    }
    /**
     * Non-static inner class, so each instance carries a hidden reference to an enclosing
     * MaterialInfo and is created as outer.new ShopInfo(). Its counts and flags default to 0 and
     * its strings to null.
     */
    public class ShopInfo {
        private String shop_id = null;
        private String wid = null;
        private int user_collection_num = 0;
        private int shop_auth = 0;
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
