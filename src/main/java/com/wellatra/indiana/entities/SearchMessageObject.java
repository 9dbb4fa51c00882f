/*
 * Serializable row model for message-search results. The int type picks which text toString
 * returns and which field changeColor highlights. changeColor wraps every case-insensitive match
 * of a query in a font tag, and getOriginUserNickName removes those tags again.
 * getRefreshMessageObj copies the identity fields into a RefreshMessageObject, taking the nickname
 * through getOriginUserNickName so the markup is left out. isWpSupplierType decides whether the
 * current customer-service avatar and IMUC id take the place of the user's own.
 */
package com.wellatra.indiana.entities;

import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

import java.io.Serializable;
import java.util.List;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ContactsObjectV3;

public class SearchMessageObject implements Serializable {


    /**
     * Result-type codes held in type: toString gives text only for T_BUYER, T_CHAT and
     * T_CHAT_DETIAL, and changeColor only edits T_BUYER and T_CHAT.
     */
    public static final int T_NULL = 0;
    public static final int T_BUYER = 1;
    public static final int T_CHAT = 2;
    public static final int T_CHAT_DETIAL = 3;
    public static final int T_MORE = 4;
    public static final int T_CONTACTS = 5;
    public static final int T_CHAT_GROUP_MEMBER = 6;
    /**
     * Business type codes compared against bizTypeId; only BIZTYPEID_SUPPLIER is checked in this
     * class.
     */
    public static final String BIZTYPEID_PARTNER = "1";
    public static final String BIZTYPEID_BUYER = "2";
    public static final String BIZTYPEID_TEMP_BUYER = "3";
    public static final String BIZTYPEID_SUPPLIER = "4";
    /**
     * Equal to BIZTYPEID_PARTNER, so a bizTypeId of "1" matches both.
     */
    public static final String BIZTYPEID_MASTER = "1";
    /**
     * Some string fields start as "" and others as null, so a getter may return either when
     * nothing was set.
     */
    private String user_id = "";
    private String supplierImucId = ""; //供应商id
    private String currCusServiceImucId; //当前客服IMUC
    private String currCusServiceImgUrl; //当前客服头像url
    private String msg_id = "";
    private String bizId; //老手机号/商家Id
    private String bizTypeId = "";
    private String relation; //业务关系角色id
    private String introduce = "";
    /**
     * Defaults to 0, which is T_NULL, so toString returns "" until a type is set.
     */
    private int type = 0;
    //    用户昵称
    private String user_nickname = "";

    //    用户头像
    private String user_head_img = "";

    //    最近一次聊天记录
    private String lastChatMessage = "";

    //    最近一次聊天时间
    private String lastMessagedate = "";
    private String lineQueueId;
    /**
     * Kept as text; getMsgCountInt converts it and falls back to 0.
     */
    private String msgCount;

    public static int gettNull() {
        return T_NULL;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSupplierImucId() {
        return supplierImucId;
    }

    public void setSupplierImucId(String supplierImucId) {
        this.supplierImucId = supplierImucId;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getCurrCusServiceImucId() {
        return currCusServiceImucId;
    }

    public void setCurrCusServiceImucId(String currCusServiceImucId) {
        this.currCusServiceImucId = currCusServiceImucId;
    }

    public String getCurrCusServiceImgUrl() {
        return currCusServiceImgUrl;
    }

    public void setCurrCusServiceImgUrl(String currCusServiceImgUrl) {
        this.currCusServiceImgUrl = currCusServiceImgUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizTypeId() {
        return bizTypeId;
    }

    /**
     * Returns this so it can be chained with setRelation, which also returns this.
     */
    public SearchMessageObject setBizTypeId(String bizTypeId) {
        this.bizTypeId = bizTypeId;
        return this;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public SearchMessageObject() {
    }

    public SearchMessageObject(String user_nickname, int type) {
        this.user_nickname = user_nickname;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getLastChatMessage() {
        return lastChatMessage;
    }

    public void setLastChatMessage(String lastChatMessage) {
        this.lastChatMessage = lastChatMessage;
    }

    public String getLastMessagedate() {
        return lastMessagedate;
    }

    public void setLastMessagedate(String lastMessagedate) {
        this.lastMessagedate = lastMessagedate;
    }

    public String getRelation() {
        return relation;
    }

    public SearchMessageObject setRelation(String relation) {
        this.relation = relation;
        return this;
    }

    public String getLineQueueId() {
        return lineQueueId;
    }

    public void setLineQueueId(String lineQueueId) {
        this.lineQueueId = lineQueueId;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    private String chatType;

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Parses msgCount and returns 0 when it is null, not numeric or outside int range, because
     * every exception is caught. For example "12" gives 12, while " 3" gives 0, since parseInt
     * does not trim spaces.
     */
    public int getMsgCountInt() {
        int msgCountInt = 0;
        try {
            msgCountInt = Integer.parseInt(msgCount);
        } catch (Exception e) {
            msgCountInt = 0;
        }

        return msgCountInt;
    }


    @Override
    public String toString() {
        String retText = "";
        // T_CHAT and T_CHAT_DETIAL both show the last chat message. Any other code, including
        // T_NULL, T_MORE, T_CONTACTS and T_CHAT_GROUP_MEMBER, gives "".
        switch (type) {
            case T_BUYER:
                retText = getUser_nickname();
                break;
            case T_CHAT:
                retText = getLastChatMessage();
                break;
            case T_CHAT_DETIAL:
                retText = getLastChatMessage();
                break;
        }
        return retText;
    }

    /**
     * Rewrites the stored nickname or last message in place with highlight markup; other types are
     * left unchanged.
     */
    public void changeColor(String name) {
        // A query that Util.isEmpty reports as empty leaves the fields untouched, so
        // changeColorNoSize is only called from here with a query that has text.
        if (Util.isEmpty(name)) return;
        switch (getType()) {
            //会员
            case T_BUYER:
                setUser_nickname(changeColorNoSize(getUser_nickname(), name));
                break;
            //群聊
            case T_CHAT:
                setLastChatMessage(changeColorNoSize(getLastChatMessage(), name));
                break;
        }
    }

    /**
     * Lowercases both strings and searches the lowercased target from tIndex. It copies unmatched
     * stretches from the original target and wraps each match, in its original case, in the colour
     * tag. tIndex then jumps past the match, so matches never overlap. For example, target "Anna"
     * with query "an" matches at 0, tIndex becomes 2, and no further "an" is found. The result is
     * "<font color='#F95538'>An</font>na".
     */
    public String changeColorNoSize(CharSequence target, CharSequence replacement) {
        if (target == null)
            throw new NullPointerException("target == null");
        if (replacement == null)
            throw new NullPointerException("replacement == null");

        int tIndex = 0;
        int matchIndex;
        // Offsets found in the lowercased copies are applied to the original target, so this
        // assumes lowercasing keeps each string's length.
        int rLenght = replacement.length();
        StringBuffer sb = new StringBuffer();
        String str1 = target.toString().toLowerCase();
        String str2 = replacement.toString().toLowerCase();
        while ((matchIndex = str1.indexOf(str2, tIndex)) != -1) {
            //匹配之前未高亮的部分
            if (matchIndex > tIndex) {
                sb.append(target.toString().substring(tIndex, matchIndex));
            }
            sb.append("<font color='#F95538'>");
            sb.append(target.toString().substring(matchIndex, matchIndex + rLenght));
            sb.append("</font>");
            tIndex = matchIndex + rLenght;
        }
        // Adds the text after the last match; when nothing matched, tIndex is still 0 and the
        // whole target is copied.
        if (tIndex < target.length()) {
            sb.append(target.subSequence(tIndex, target.length()));
        }
        return sb.toString();
    }

    /**
     * 获取用户头像，用户问询服务可后地获取当前客服头像Url
     */
    public String getUserHeadImgOrCusServiceImg() {
        // Uses the customer-service avatar only for a WP supplier message whose avatar URL is
        // non-empty; otherwise it uses the user's own head image.
        return isWpSupplierType() && !Util.isEmpty(currCusServiceImgUrl) ? currCusServiceImgUrl : user_head_img;
    }

    /**
     * 获取用户的IMUCid，用户问询服务可后地获取当前客服的IMUCid
     */
    public String getImucIdOrCusServiceImucId() {
        // Same choice as for the avatar, but between the customer-service IMUC id and user_id.
        return isWpSupplierType() && !Util.isEmpty(currCusServiceImucId) ? currCusServiceImucId : user_id;
    }

    /**
     * 该消息是否是WP供应商消息
     */
    public boolean isWpSupplierType() {
        // With no relation set, the supplier biz type alone decides. With a relation set, it must
        // also be "2". For example, bizTypeId "4" with relation "1" gives false.
        if (relation == null) {
            return BIZTYPEID_SUPPLIER.equals(bizTypeId);
        }
        return BIZTYPEID_SUPPLIER.equals(bizTypeId) && "2".equals(relation);
    }

    /**
     * 获取原生的字符串，去除标识符
     */
    public String getOriginUserNickName() {
        // Removes exactly the two tag strings that changeColorNoSize inserts; null or empty
        // nicknames are returned as they are.
        return !Util.isEmpty(user_nickname) ? user_nickname.replace("<font color='#F95538'>", "").replace("</font>", "") : user_nickname;
    }

    /**
     * 获取对应的RefreshMessageObject
     */
    public RefreshMessageObject getRefreshMessageObj() {
        // Builds a new object on each call; chatType, not the int type, goes into the refresh
        // object's type.
        RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
        refreshMessageObject.setUser_id(user_id);
        refreshMessageObject.setSupplierImucId(supplierImucId);
        refreshMessageObject.setBizId(bizId);
        refreshMessageObject.setBizTypeId(bizTypeId);
        refreshMessageObject.setRelation(relation);
        refreshMessageObject.setType(chatType);

        refreshMessageObject.setUser_nickname(getOriginUserNickName());
        refreshMessageObject.setUser_head_img(user_head_img);
        refreshMessageObject.setCurrCusServiceImucId(currCusServiceImucId);
        refreshMessageObject.setCurrCusServiceImgUrl(currCusServiceImgUrl);
        refreshMessageObject.setLineQueueId(lineQueueId);
        // Reads wid from the user held by GlobalHolder at the moment of the call.
        refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
        return refreshMessageObject;
    }

    //以下为IM延伸扩展内容
    //会员聊天后设置的mobile ContactsObjectV3
    private List<ContactsObjectV3> contactsObjectV3List;
    //聊天消息后设置的RefreshMessageObject
    private List<RefreshMessageObject> refreshMessageObjectList;
    //聊天消息后设置的ChatGroup
    private List<ChatGroup> chatGroupList;


    public List<ContactsObjectV3> getContactsObjectV3List() {
        return contactsObjectV3List;
    }

    public void setContactsObjectV3List(List<ContactsObjectV3> contactsObjectV3List) {
        this.contactsObjectV3List = contactsObjectV3List;
    }

    public List<RefreshMessageObject> getRefreshMessageObjectList() {
        return refreshMessageObjectList;
    }

    public void setRefreshMessageObjectList(List<RefreshMessageObject> refreshMessageObjectList) {
        this.refreshMessageObjectList = refreshMessageObjectList;
    }

    public List<ChatGroup> getChatGroupList() {
        return chatGroupList;
    }

    public void setChatGroupList(List<ChatGroup> chatGroupList) {
        this.chatGroupList = chatGroupList;
    }

    /**
     * Splits the chosen avatar string on commas, so "a.png,b.png" gives two entries; returns null
     * rather than an empty array when there is no avatar.
     */
    public String[] getUserHeadImgs() {
        String userHeadImgs = getUserHeadImgOrCusServiceImg();
        if (!Util.isEmpty(userHeadImgs)) {
            return userHeadImgs.split(",");
        }
        return null;
    }
}
