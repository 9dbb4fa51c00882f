/*
 * Holds one message entry: a creation time, type, id and read flag as strings, plus a nested
 * Message that carries the body. Message uses Java serialization and keeps its segue as a Gson
 * JsonObject. On write it turns segue into a string, and on read it parses that string back. Other
 * is also serializable and carries only a refund_no string.
 */
package com.hs.yjseller.entities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellatra.library.net.bean.model.ActionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * One entry of the all-messages list: the message header plus its body in message.
 */
public class Datalist extends BaseEntities {
    private String message_ctime;
    private String message_type;
    private String message_id;
    /**
     * is_read is text, not a boolean, and nothing here interprets it.
     */
    private String is_read;
    /**
     * May be null; nothing in this class creates a Message.
     */
    private Message message;

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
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

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Static, so serializing a Message writes no reference to an enclosing Datalist. The custom
     * writeObject and readObject below handle only segue. Every other field goes through default
     * serialization, so any non-null value in it must itself be serializable.
     */
    public static class Message implements Serializable {
        /**
         * Kept as raw JSON, so it can be written back to a string unchanged.
         */
        private JsonObject segue;
        private String title;
        private String subtitle;
        private String footer;
        private String order_no;
        private String content_type;
        private String md_order_type;
        private String sell_shop_id;
        /**
         * other, content, img and actionItems are written by default serialization along with the
         * plain strings.
         */
        private Other other;
        private List<OrderMessageItemObject> content;
        private List<OrderMessageItemObject> img;
        private List<ActionItem> actionItems;

        public JsonObject getSegue() {
            return segue;
        }

        public void setSegue(JsonObject segue) {
            this.segue = segue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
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

        public String getSell_shop_id() {
            return sell_shop_id;
        }

        public void setSell_shop_id(String sell_shop_id) {
            this.sell_shop_id = sell_shop_id;
        }

        public Other getOther() {
            return other;
        }

        public void setOther(Other other) {
            this.other = other;
        }

        public List<OrderMessageItemObject> getContent() {
            return content;
        }

        public void setContent(List<OrderMessageItemObject> content) {
            this.content = content;
        }

        public List<OrderMessageItemObject> getImg() {
            return img;
        }

        public void setImg(List<OrderMessageItemObject> img) {
            this.img = img;
        }

        public List<ActionItem> getActionItems() {
            return actionItems;
        }

        public void setActionItems(List<ActionItem> actionItems) {
            this.actionItems = actionItems;
        }

        /**
         * Writes the default fields with segue cleared, then appends segue as its JSON text, or
         * null. Example: a segue of {"k":1} goes out as the string {"k":1} after all other fields.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            // segue is held aside only while default serialization runs. Gson's JsonObject does
            // not implement Serializable, so writing it directly would throw
            // NotSerializableException.
            JsonObject s = segue;
            segue = null;
            try {
                out.defaultWriteObject();
            } finally {
                // Restores the field even when writing throws, so the live object is never left
                // without its segue.
                segue = s;
            }
            // This extra object must come after defaultWriteObject, because readObject reads the
            // two in that same order; swapping them would make the String cast fail on read.
            out.writeObject(s == null ? null : s.toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Reads the default fields first, mirroring the order of writeObject.
            in.defaultReadObject();
            // A null here means segue was null when the object was written.
            String s = (String) in.readObject();
            // Parses the text into a new JsonObject that is equal in content to the one written.
            // The text came from JsonObject.toString, so getAsJsonObject gets an object.
            segue = s == null ? null : new JsonParser().parse(s).getAsJsonObject();
        }
    }

    /**
     * Serializable because it is written as a field of Message through default serialization.
     */
    public static class Other implements Serializable {
        private String refund_no;

        public String getRefund_no() {
            return refund_no;
        }

        public void setRefund_no(String refund_no) {
            this.refund_no = refund_no;
        }
    }
}
