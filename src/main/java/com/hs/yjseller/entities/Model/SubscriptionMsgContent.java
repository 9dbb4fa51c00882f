/*
 * Stores one subscription-account message as an ORMLite row keyed by message_id, with every column
 * kept as a String. The list of MarketingAdvertisement items is not persisted but built lazily
 * from the msgContent JSON the first time getMessage runs, so msgContent must be set before the
 * list is read. setMessage only replaces the cached list and never writes back to msgContent, so
 * the two can disagree until msgContent is set to match.
 */
package com.hs.yjseller.entities.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message of a subscribed account. Only msgContent (the messages as JSON) is stored; message is rebuilt from it.
 */
@DatabaseTable(tableName = "SubscriptionMsgContent")
public class SubscriptionMsgContent implements Serializable {
    /**
     * message_id is the primary key, so each message id maps to at most one row in this table.
     */
    @DatabaseField(id = true)
    private String message_id = null;
    @DatabaseField
    private String message_type = null;
    @DatabaseField
    private String shop_id = null;
    @DatabaseField
    private String message_ctime = null;
    @DatabaseField
    private String is_read = null;
    @DatabaseField
    private String notice_id = null;
    @DatabaseField
    private String fromid = null;//发送方aid
    @DatabaseField
    private String msgContent = null;
    private ArrayList<MarketingAdvertisement> message = null;//not a column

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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * A null or empty msgContent leaves message unchanged, which is null unless setMessage was
     * called. Once a list is cached, later changes to msgContent are not seen. Example: msgContent
     * holding a JSON array of two objects yields a two-element list on the first call, and the
     * second call returns that same list without parsing again.
     */
    public ArrayList<MarketingAdvertisement> getMessage() {
        // Parsed from msgContent once when the row came from the database.
        if (message == null && msgContent != null && msgContent.length() > 0) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MarketingAdvertisement objects rather than maps. Malformed JSON makes Gson throw a
            // JsonSyntaxException out of this getter.
            message = new Gson().fromJson(msgContent, new TypeToken<ArrayList<MarketingAdvertisement>>() {
            }.getType());
        }
        return message;
    }

    public void setMessage(ArrayList<MarketingAdvertisement> message) {
        this.message = message;
    }
}
