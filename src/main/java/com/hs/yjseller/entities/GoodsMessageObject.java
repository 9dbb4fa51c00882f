/*
 * A goods message stored locally by ORMLite in the table GoodsMessageObject, keyed by message_id.
 * It holds header text (title, subtitle, footer), two time values, type codes, read state, an
 * order number, a shop id and a shelves value. It also holds two lists of GoodsMessageItemObject
 * for content and images that exist only in memory. isShelvesStatus turns the shelves text into a
 * boolean.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "GoodsMessageObject")
public class GoodsMessageObject implements Serializable {
    @DatabaseField
    private String footer;
    @DatabaseField
    private String title;
    @DatabaseField
    private String message_ctime;
    @DatabaseField
    private String subtitle;
    private List<GoodsMessageItemObject> contentObjects; // not a column
    private List<GoodsMessageItemObject> imgObjects; // not a column
    @DatabaseField
    private String segue;
    @DatabaseField
    private String content_type;
    @DatabaseField
    private String message_type;
    /**
     * Both message_ctime and message_timestamp are strings; nothing here parses or compares them.
     */
    @DatabaseField
    private String message_timestamp;
    /**
     * id = true makes message_id the primary key, so it has to be set before the row is created,
     * and two messages with the same id cannot be two separate rows.
     */
    @DatabaseField(id = true)
    private String message_id;
    /**
     * is_read is text, not a boolean; this class defines no mapping of its values.
     */
    @DatabaseField
    private String is_read;
    @DatabaseField
    private String order_no;
    @DatabaseField
    private String shelves;
    @DatabaseField
    private String shop_id;

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<GoodsMessageItemObject> getContentObjects() {
        return contentObjects;
    }

    public void setContentObjects(List<GoodsMessageItemObject> contentObjects) {
        this.contentObjects = contentObjects;
    }

    public List<GoodsMessageItemObject> getImgObjects() {
        return imgObjects;
    }

    public void setImgObjects(List<GoodsMessageItemObject> imgObjects) {
        this.imgObjects = imgObjects;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_timestamp() {
        return message_timestamp;
    }

    public void setMessage_timestamp(String message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * "1": the goods in the message are on the shelves.
     */
    public boolean isShelvesStatus() {
        // The constant sits on the left, so a null shelves gives false instead of throwing. Only
        // the exact text "1" counts, so "0", "01" or " 1" all give false.
        return "1".equals(shelves);
    }
}
