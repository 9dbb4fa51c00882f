/*
 * Stores a notice as an ORMLite table row whose message list is kept as a JSON string in
 * msgContent, and rebuilds that list of NewMessages with Gson when it is first read. The parsed
 * list is cached in a field that is not persisted. Keeping the string and the cache in step is
 * left to the caller.
 */
package com.wellatra.indiana.entities.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellatra.indiana.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import com.hs.yjseller.entities.Model.NewMessages;

@DatabaseTable(tableName = "NewMessageContent")
public class NewMessageContent implements Serializable {
    @DatabaseField
    private String notice_ctime = null;//":发送时间
    /**
     * notice_id is the table's id column, so rows are found and updated by it.
     */
    @DatabaseField(id=true)
    private String notice_id = null;//":消息id
    @DatabaseField
    private String notice_type = null;//":模板类型
    @DatabaseField
    private String msgContent = null;

    /**
     * Has no DatabaseField, so this list is never written to the table; it lives only in memory
     * and is rebuilt from msgContent.
     */
    private ArrayList<NewMessages> message = null;

    public String getNotice_ctime() {
        return notice_ctime;
    }

    public void setNotice_ctime(String notice_ctime) {
        this.notice_ctime = notice_ctime;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    // 首次访问时从 msgContent 的 JSON 解析消息列表
    public ArrayList<NewMessages> getMessage() {
        // Parses only once: after a list is cached, a later setMsgContent does not change what is
        // returned. Returns null when Util.isEmpty reports msgContent empty and no list was set.
        if (message == null && !Util.isEmpty(msgContent)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // NewMessages objects rather than maps; malformed JSON makes fromJson throw here.
            message = gson.fromJson(msgContent, new TypeToken<ArrayList<NewMessages>>() {
            }.getType());
        }
        return message;
    }

    public void setMessage(ArrayList<NewMessages> message) {
        this.message = message;
    }
}
