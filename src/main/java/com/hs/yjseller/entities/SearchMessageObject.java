/*
 * Holds one row of a message or contact search result: a display category in type, identity and
 * business fields for the counterpart, and optional nested lists of contacts, group members or IM
 * groups. changeColor rewrites the nickname or last message in place, wrapping keyword matches in
 * font tags. getOriginUserNickName strips that markup again. getRefreshMessageObj copies the
 * identity fields into a RefreshMessageObject stamped with the current user's wid. The avatar and
 * IM-id lookups prefer the current customer-service values when isWpSupplierType holds.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

import java.io.Serializable;
import java.util.List;

public class SearchMessageObject implements Serializable {

    /**
     * Counterpart's IM id. It starts as an empty string rather than null, and
     * getImucIdOrCusServiceImucId falls back to it.
     */
    private String user_id = "";
    private String supplierImucId = "";
    private String msg_id = "";         // 消息id

    /**
     * Values meant for bizTypeId. isWpSupplierType compares against the literal "4" itself rather
     * than this constant.
     */
    public static final String   BIZTYPEID_SUPPLIER="4";         // 供应商
    public static final String   BIZTYPEID_BUYER="2";         // 买手
    public static final String   BIZTYPEID_PARTNER="1";       // 合作店铺
    /**
     * Shares the value "1" with BIZTYPEID_PARTNER, so bizTypeId alone cannot tell these two apart.
     */
    public static final String   BIZTYPEID_MASTER="1";        // 精选店铺
    public static final String   BIZTYPEID_TEMP_BUYER="3";    // 临时买手

    private String bizTypeId= "";           //  业务类型    1-- 合作，  精选；2--代采买手； 3--临时买手；4--供应商
    private String bizId;          //  bizTypeId为1，2，3时候，获取对方id
    /**
     * When set and isWpSupplierType holds, this id and the image url below replace user_id and
     * user_head_img in the IM-id and avatar getters.
     */
    private String currCusServiceImucId;    // 当前供应商客服imucId
    private String currCusServiceImgUrl;    // 当前供应商客服头像

    private String introduce = "";
    /**
     * Display category, one of the T_ constants below. It selects which text field toString
     * returns and which one changeColor highlights.
     */
    private int type = 0;

    public final static int T_NULL = 0;// 空
    public final static int T_BUYER = 1;// 买手
    public final static int T_CHAT = 2;// 消息
    public final static int T_CHAT_DETIAL = 3;// 消息明细
    public final static int T_MORE = 4;// 更多
    public final static int T_CONTACTS = 5;// 联系人
    public final static int T_CHAT_GROUP_MEMBER = 6;// 群成员

    private String user_nickname = "";
    private String user_head_img = "";
    private String lastChatMessage = "";
    private String lastMessagedate = "";

    /**
     * isWpSupplierType handles null here differently from any string value: leaving it unset drops
     * the relation check.
     */
    private String relation;  // 空1:合作伙伴-原商家, 2:非合作伙伴-代销, 3:买手-代销, 4:供应商-代销
    //排队ID
    private String lineQueueId;
    /**调接口前是否销转发**/
    private String customerTransferId;

    public SearchMessageObject() {
    }

    /**
     * Sets only the nickname and category. The other string fields keep their empty-string or null
     * defaults.
     */
    public SearchMessageObject(String name, int type) {
        this.user_nickname = name;
        this.type = type;
    }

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
     * Returns this so bizTypeId and relation can be set in one chained call.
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

    /**
     * Parses msgCount as a decimal int. Null, empty or non-numeric text lands in the catch and
     * yields 0: "12" gives 12, "abc" gives 0.
     */
    public int getMsgCountInt() {
        try {
            return Integer.parseInt(msgCount);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getCustomerTransferId() {
        return customerTransferId;
    }

    public void setCustomerTransferId(String customerTransferId) {
        this.customerTransferId = customerTransferId;
    }

    /**
     * Unread count kept as text; getMsgCountInt reads it as a number.
     */
    private String msgCount;

    /**
     * Passed to RefreshMessageObject.setType in getRefreshMessageObj. It is separate from the int
     * type field used for display.
     */
    private String chatType;   // communicate_type: 0-个人，1-商家，2-可能认识, 3-聊天群组

    @Override
    public String toString() {
        // T_NULL, T_MORE, T_CONTACTS and T_CHAT_GROUP_MEMBER fall through and yield the empty
        // string.
        String name = "";
        if (type == T_BUYER) {
            name = user_nickname;
        } else if (type == T_CHAT) {
            name = lastChatMessage;
        } else if (type == T_CHAT_DETIAL) {
            name = lastChatMessage;
        }
        return name;
    }

    /**
     * Overwrites the stored nickname (T_BUYER) or last message (T_CHAT) with a highlighted copy,
     * so a second call wraps the matches again. Other categories, and a keyword that Util.isEmpty
     * rejects, leave the fields unchanged.
     */
    public void changeColor(String keyName) {
        if (!Util.isEmpty(keyName)) {
            switch (getType()) {
                case T_BUYER:
                    user_nickname = changeColorNoSize(getUser_nickname(), keyName);
                    break;

                case T_CHAT:
                    lastChatMessage = changeColorNoSize(getLastChatMessage(), keyName);
                    break;
            }
        }

    }

    /**
     * Matching runs on lower-cased copies, but the text appended comes from the original target,
     * so matched text keeps its case. Example: target "Apple pie", keyword "pp". The first match
     * is at 1, so "A" is appended, then "<font color='#F95538'>pp</font>", and matchStart becomes
     * 3. No further match is found, so "le pie" is appended. A null argument throws
     * NullPointerException.
     */
    public   String changeColorNoSize(CharSequence target, CharSequence replacement) {
        if (target == null) {
            throw new NullPointerException("target == null");
        } else if (replacement == null) {
            throw new NullPointerException("replacement == null");
        } else {
            int rLenght = replacement.length();
            StringBuffer result = new StringBuffer();
            String targetString = target.toString().toLowerCase();
            String replacementString = replacement.toString().toLowerCase();

            int matchStart;
            int matchStart1;
            // 不区分大小写地查找关键字，并用 font 标签包裹原文中的匹配部分
            for(matchStart = 0; (matchStart1 = targetString.indexOf(replacementString, matchStart)) != -1; ) {
                // Copies the unmatched stretch before this match; this is skipped when two matches
                // touch.
                if (matchStart1 > matchStart) {
                    result.append(target.toString().substring(matchStart, matchStart1));
                }
                result.append("<font color='#F95538'>");          //红色
                result.append(target.toString().substring(matchStart1, matchStart1 + rLenght));
                result.append("</font>");
                // Resumes after the match, so overlapping occurrences are not both wrapped: "aaa"
                // with "aa" yields one wrapped "aa" followed by a plain "a".
                matchStart = matchStart1 + rLenght;
            }

            // Appends the tail after the last match, or the whole target when nothing matched.
            if (matchStart < target.length()) {
                result.append(target.subSequence(matchStart, target.length()));
            }

            return result.toString();
        }
    }

    public String getUserHeadImgOrCusServiceImg() {
        // Uses the customer-service avatar only for a supplier that has one set; otherwise returns
        // the counterpart's own avatar.
        return isWpSupplierType() && !Util.isEmpty(currCusServiceImgUrl) ? currCusServiceImgUrl : user_head_img;
    }

    public String getImucIdOrCusServiceImucId() {
        return isWpSupplierType() && !Util.isEmpty(currCusServiceImucId) ? currCusServiceImucId : user_id;
    }


    /**
     * 是否微拍寄售供应商
     */
    public boolean isWpSupplierType() {
        // Example: bizTypeId "4" with relation "2" gives true, and with relation "3" gives false.
        // With relation null the relation check is dropped, so "4" alone gives true.
        boolean isWpSupplier = "4".equals(bizTypeId) && "2".equals(relation);
        if (relation == null) {
            isWpSupplier = "4".equals(bizTypeId);
        }
        return isWpSupplier;
    }

    /**
     * 得到原始的用户名称（去掉高亮标签）
     */
    public String getOriginUserNickName() {
        // Removes exactly the two tags changeColorNoSize inserts; any other markup stays.
        return !Util.isEmpty(user_nickname) ? user_nickname.replace("<font color='#F95538'>", "").replace("</font>", "")
                : user_nickname;
    }

    /**
     * Uses getOriginUserNickName so highlight tags added by changeColor do not carry over. It
     * reads the logged-in user's wid from GlobalHolder at call time. The nested lists and the
     * type, introduce, message and count fields are not copied.
     */
    public RefreshMessageObject getRefreshMessageObj() {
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
        refreshMessageObject.setCustomerTransferId(customerTransferId);
        refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);

        return refreshMessageObject;
    }

    /**
     * 可能认识的人；所属的所有店铺
     */
    private List<ContactsObjectV3> contactsObjectV3List;

    public List<ContactsObjectV3> getContactsObjectV3List() {
        return contactsObjectV3List;
    }

    public void setContactsObjectV3List(List<ContactsObjectV3> contactsObjectV3List) {
        this.contactsObjectV3List = contactsObjectV3List;
    }

    /**
     * 群对应的组员
     */
    private List<RefreshMessageObject> refreshMessageObjectList;

    public List<RefreshMessageObject> getRefreshMessageObjectList() {
        return refreshMessageObjectList;
    }

    public void setRefreshMessageObjectList(List<RefreshMessageObject> refreshMessageObjectList) {
        this.refreshMessageObjectList = refreshMessageObjectList;
    }

    /**
     * im群数据
     */
    private List<ChatGroup> chatGroupList;


    public List<ChatGroup> getChatGroupList() {
        return chatGroupList;
    }

    public void setChatGroupList(List<ChatGroup> chatGroupList) {
        this.chatGroupList = chatGroupList;
    }

    /**
     * 获取用户头像列表
     */
    public String[] getUserHeadImgs(){
        // Treats the chosen avatar string as a comma-separated list, so "a.png,b.png" gives two
        // entries. Returns null, not an empty array, when Util.isEmpty rejects the string.
        String imgUrl = getUserHeadImgOrCusServiceImg();
        String[] images=null;

        if(!Util.isEmpty(imgUrl)){
          images = imgUrl.split(",");
        }
        return images;
    }
}
