/*
 * Holds one order message as an ORMLite row keyed by message_id, plus three in-memory lists that
 * travel with it but are never written to the table. Every column is a String, so flags and times
 * such as is_read, message_timestamp and md_order_type are compared as text, not as numbers. An
 * object read back from the database has its lists unset, so callers fill them from
 * OrderMessageItemObject rows before showing the message.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellatra.library.net.bean.model.ActionItem;
import java.io.Serializable;
import java.util.List;

/**
 * An order message as stored; its content and image rows are kept in OrderMessageItemObject.
 */
@DatabaseTable(tableName = "OrderMessageObject")
public class OrderMessageObject implements Serializable {

    /**
     * ORMLite's id-based calls, such as queryForId, update, deleteById and createOrUpdate, find
     * the row through this value, so it must be set before any of them is used.
     */
    @DatabaseField(id = true)
    private String message_id;
    @DatabaseField
    private String message_type;
    @DatabaseField
    private String message_ctime;
    @DatabaseField
    private String message_timestamp;
    @DatabaseField
    private String is_read;
    @DatabaseField
    private String shop_id;
    @DatabaseField
    private String segue;
    @DatabaseField
    private String footer;
    @DatabaseField
    private String subtitle;
    @DatabaseField
    private String order_no;
    @DatabaseField
    private String refund_no;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content_type;
    @DatabaseField
    private String md_order_type;
    @DatabaseField
    private String sell_shop_id;
    private List<OrderMessageItemObject> contentObjects; // not a column
    private List<OrderMessageItemObject> imgObjects; // not a column
    private List<ActionItem> actionItems; // not a column

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getMessage_timestamp() {
        return message_timestamp;
    }

    public void setMessage_timestamp(String message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getMd_order_type() {
        return md_order_type;
    }

    public void setMd_order_type(String md_order_type) {
        this.md_order_type = md_order_type;
    }

    /**
     * A buyer's order message (md_order_type "1").
     */
    public boolean isBuyerOrderType() {
        // Only the exact string "1" matches. A null md_order_type gives false, and so does a value
        // such as "01" or " 1".
        return "1".equals(md_order_type);
    }

    public String getSell_shop_id() {
        return sell_shop_id;
    }

    public void setSell_shop_id(String sell_shop_id) {
        this.sell_shop_id = sell_shop_id;
    }

    public List<OrderMessageItemObject> getContentObjects() {
        return contentObjects;
    }

    public void setContentObjects(List<OrderMessageItemObject> contentObjects) {
        this.contentObjects = contentObjects;
    }

    public List<OrderMessageItemObject> getImgObjects() {
        return imgObjects;
    }

    public void setImgObjects(List<OrderMessageItemObject> imgObjects) {
        this.imgObjects = imgObjects;
    }

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }
}
