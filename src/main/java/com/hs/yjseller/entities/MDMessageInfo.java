/*
 * Read-only message content: title, subtitle and footer text, key/value and image rows, picture
 * cards, action items, a page segue and an Other block of extras. Every field has a getter and no
 * setter. isBuyerOrderType is the only derived value, comparing md_order_type against
 * BUYER_ORDER_TYPE.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.Model.NewMessages;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;
import java.util.List;

/**
 * Content of a message-centre message.
 */
public class MDMessageInfo extends BaseEntities {

    private String title;
    private String subtitle;
    private String footer;
    private String content_type;
    private String order_no;
    private String sell_shop_id;
    private String md_order_type; // BUYER_ORDER_TYPE for orders the user bought
    /**
     * content and img share the MDMessageItemObject type, while imgs holds NewMessages cards and
     * is a separate list.
     */
    private List<MDMessageItemObject> content;
    private List<MDMessageItemObject> img;
    private List<NewMessages> imgs;
    private List<ActionItem> actionItems;
    private GlobalPageSegue segue;
    /**
     * Null when the message carries no extras, so callers check it before reading refund_no,
     * mobile, couponSn or shelvesStatus.
     */
    private Other other;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getSell_shop_id() {
        return sell_shop_id;
    }

    public String getMd_order_type() {
        return md_order_type;
    }

    public List<MDMessageItemObject> getContent() {
        return content;
    }

    public List<MDMessageItemObject> getImg() {
        return img;
    }

    public List<NewMessages> getImgs() {
        return imgs;
    }

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Compared as a string, so md_order_type must be exactly "1" to match; "01" or " 1" does not.
     */
    public static final String BUYER_ORDER_TYPE = "1";

    /**
     * Calls equals on the constant, so a null md_order_type yields false instead of throwing. For
     * example, "1" gives true and "2" gives false.
     */
    public boolean isBuyerOrderType() {
        return BUYER_ORDER_TYPE.equals(md_order_type);
    }

    /**
     * Extra data of a message: the refund of an order message, the phone and coupon of a cash
     * message, the shelf state of a goods message.
     */
    public static class Other extends BaseEntities {

        private String refund_no;
        private String mobile;
        private String couponSn;
        /**
         * A primitive, so it reads false when never set, unlike the String fields beside it, which
         * stay null.
         */
        private boolean shelvesStatus;

        public String getRefund_no() {
            return refund_no;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCouponSn() {
            return couponSn;
        }

        public boolean isShelvesStatus() {
            return shelvesStatus;
        }
    }
}
