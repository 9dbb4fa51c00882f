/*
 * Maps one row of a conversation list to an ORMLite table: the other party's profile, unread
 * count, last message, timestamp, pin flag and the business and relation codes of the chat, all
 * kept as strings. The constants give the string codes stored in the type, bizTypeId and relation
 * columns, and the predicate methods compare those columns against them. Several predicates
 * combine bizTypeId with relation: a null or "0" relation falls back to bizTypeId alone, while any
 * other relation must match too. Numeric getters parse the string columns and return 0 when
 * parsing fails. Display helpers choose between the peer's avatar, IM id and nickname and a
 * customer-service or contact-remark substitute.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.utils.Util;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * ORMLite names separate indexes on type, user_id, online_wid, bizId, supplierImucId,
 * currCusServiceImucId, customerTransferId and lineQueueId.
 */
@DatabaseTable(tableName = "REFRESH_MESSAGE_OBJECT")
public class RefreshMessageObject extends SlidePullObject {
    /**
     * Codes for the type column; within this class only NORMAL (isIMSingleType) and GROUP_TYPE
     * (isGroupType) are tested.
     */
    public static final String NORMAL = "6";// 普通消息 聊天单聊
    public static final String GOOD_MSG = "3";// 商品消息
    public static final String ORDER_MSG = "2";// 订单消息
    public static final String V_SHOP_MSG = "1";// 店铺消息
    public static final String CASH_MSG = "4";// 现金返现消息
    public static final String COLLEGE_MSG = "5";// 大学支线消息
    public static final String COLONEL = "125";//赏金团队
    public static final String CONTACTS_NEW_FRIENDS_MSG_TYPE = "7";
    public static final String GROUP_TYPE = "8";//群组

    /**
     * Codes for the bizTypeId column, tested by isVMDerType, isBuyerType and isTmpBuyerType;
     * RELATION_TYPE_WP_SUPPLIER ("4") is also compared against bizTypeId, not relation.
     */
    public static final String BIZ_TYPE_V_SHOP = "1";// 店铺成员
    public static final String BIZ_TYPE_BUYER = "2";// 买家
    public static final String BIZ_TYPE_TEMP_BUYER = "3";//临时买家

    public static final String DAILY_RECOMMAND = "106";
    public static final String SUBSCRIPTION = "107";
    public static final String GLOBAL_BUY = "108";

    /**
     * Most relation codes come in sign-flipped pairs (2/-2, 3/-3, 4/-4, 1/-1), which
     * getSendRelation relies on when it negates a code; the group code 100 has no negative partner
     * and passes through unchanged.
     */
    public static final String RELATION_TYPE_GROUP = "100";//群组
    public static final String RELATION_TYPE_VSHOP_TO_MASTER = "1";// 1、供应商和分销商是会掌
    public static final String RELATION_TYPE_VSHOP_TO_WP_SUPPLIER = "2";// 分销商和直供商是供应商
    public static final String RELATION_TYPE_VSHOP_TO_BUYER = "-3";// 买家
    public static final String RELATION_TYPE_VSHOP_TO_PARTNER = "-1";// 分销商之间是合伙人
    public static final String RELATION_TYPE_BUYER_TO_VSHOP = "3"; // 供应商
    public static final String RELATION_TYPE_WP_SUPPLIER_TO_VSHOP = "-2";// 直供商和分销商是客户
    public static final String RELATION_TYPE_WP_SUPPLIER = "4";// 直供商
    public static final String RELATION_TYPE_VSHOP_TO_FRIEND = "-4";// 分销商和分销商是普通好友
    /**
     * generatedId makes ORMLite assign the key on insert, so new rows leave it null.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String messageType;
    @DatabaseField(defaultValue = "")
    private String icon;

    @DatabaseField(indexName = "user_info_type_index")
    private String type;
    /**
     * Stored as text with default "0"; read it as a number through getCountNum.
     */
    @DatabaseField(defaultValue = "0")
    private String count;
    /**
     * Stored as text; getTimestampLong turns it into a long, with 0 for empty or malformed values.
     */
    @DatabaseField(defaultValue = "")
    private String timestamp;
    @DatabaseField(defaultValue = "")
    private String message;

    @DatabaseField
    private String draftTipTxt;
    @DatabaseField
    private String atTipTxt;

    /**
     * 供货商名字
     */
    @DatabaseField
    private String user_nickname;

    /**
     * 供应商头像
     */
    @DatabaseField
    private String user_head_img;

    /**
     * 供应商店铺id
     */
    @DatabaseField
    private String shop_id;

    /**
     * 备注
     */
    @DatabaseField
    private String introduce;

    /**
     * 供应商id
     */
    @DatabaseField(indexName = "user_info_imucid_index")
    private String user_id;
    
    /**
     * 是否置顶
     */
    @DatabaseField(defaultValue = "0")
    private String top;

    /**
     * 供应商在线id
     */
    @DatabaseField(indexName = "user_info_online_wid_index")
    private String online_wid;



    @DatabaseField(indexName = "user_info_bizid_index")
    private String bizId; //businessId:业务id，bizTypeId：业务类型 例如供应商id，买家id

    @DatabaseField
    private String bizTypeId; //同bizType 1，店铺成员 2，买家 3，临时买家

    @DatabaseField
    private String last_open_speech_time_stamp; // 最后一次打开发言的时间戳

    @DatabaseField
    private String relation; //角色类型，例如店铺成员(-1代表合伙人)、买家(-3普通/3批发),直供商下有客户和供应商

    @DatabaseField(indexName = "user_info_supplier_imucid_index")
    private String supplierImucId; //如果该会话是值供商，供应商im id

    @DatabaseField
    private String serviceSessionId; //直供商和买家--客服会话ID

    @DatabaseField
    private String currCusServiceImgUrl; //当前客服头像url

    @DatabaseField(indexName = "user_info_curr_cusservice_imucid_index")
    private String currCusServiceImucId; //当前客服imu id

    @DatabaseField(indexName = "user_info_transfer_id_index")
    private String customerTransferId; // 供应商转交给客服imuid，如果供应商没有转交则为空，客服转交给客服则为空(暂时会用来判断有没有转交)

    /**
     * Stored as the text "true"/"false"; isTroubleFree converts it to a boolean.
     */
    @DatabaseField(defaultValue = "false")
    private String troubleFree; // 供应商所购买的增值服务中是否有免打扰

    /**
     * Stored as text with default "0"; getAffiliationsCountLong parses it.
     */
    @DatabaseField(defaultValue = "0")
    private String affiliationsCount; // 供应商所购买的增值服务中是否有生意圈

    @DatabaseField(indexName = "user_info_line_queue_id_index")
    private String lineQueueId;

    private List<EaseMessageObject> easeMessageObjectList;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDraftTipTxt() {
        return draftTipTxt;
    }

    public void setDraftTipTxt(String draftTipTxt) {
        this.draftTipTxt = draftTipTxt;
    }

    public String getLineQueueId() {
        return lineQueueId;
    }

    public void setLineQueueId(String lineQueueId) {
        this.lineQueueId = lineQueueId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public String getBizTypeId() {
        return bizTypeId;
    }

    public void setBizTypeId(String bizTypeId) {
        this.bizTypeId = bizTypeId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOnline_wid() {
        return online_wid;
    }

    public void setOnline_wid(String online_wid) {
        this.online_wid = online_wid;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getLast_open_speech_time_stamp() {
        return last_open_speech_time_stamp;
    }

    public void setLast_open_speech_time_stamp(String last_open_speech_time_stamp) {
        this.last_open_speech_time_stamp = last_open_speech_time_stamp;
    }


    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getSupplierImucId() {
        return supplierImucId;
    }

    public void setSupplierImucId(String supplierImucId) {
        this.supplierImucId = supplierImucId;
    }

    public String getServiceSessionId() {
        return serviceSessionId;
    }

    public void setServiceSessionId(String serviceSessionId) {
        this.serviceSessionId = serviceSessionId;
    }

    public String getCurrCusServiceImgUrl() {
        return currCusServiceImgUrl;
    }

    public void setCurrCusServiceImgUrl(String currCusServiceImgUrl) {
        this.currCusServiceImgUrl = currCusServiceImgUrl;
    }

    public String getCurrCusServiceImucId() {
        return currCusServiceImucId;
    }

    public void setCurrCusServiceImucId(String currCusServiceImucId) {
        this.currCusServiceImucId = currCusServiceImucId;
    }


    public String getAtTipTxt() {
        return atTipTxt;
    }

    public void setAtTipTxt(String atTipTxt) {
        this.atTipTxt = atTipTxt;
    }

    public String getTroubleFree() {
        return troubleFree;
    }

    public void setTroubleFree(String troubleFree) {
        this.troubleFree = troubleFree;
    }

    public String getAffiliationsCount() {
        return affiliationsCount;
    }

    public void setAffiliationsCount(String affiliationsCount) {
        this.affiliationsCount = affiliationsCount;
    }

    public List<EaseMessageObject> getEaseMessageObjectList() {
        return easeMessageObjectList;
    }

    public void setEaseMessageObjectList(List<EaseMessageObject> easeMessageObjectList) {
        this.easeMessageObjectList = easeMessageObjectList;
    }

    public String getCustomerTransferId() {
        return customerTransferId;
    }

    public void setCustomerTransferId(String customerTransferId) {
        this.customerTransferId = customerTransferId;
    }

    public boolean isTroubleFree() {
        // The literal is the receiver, so a null troubleFree yields false, and "TRUE" or "True"
        // count as true.
        return "true".equalsIgnoreCase(troubleFree);
    }

    public long getTimestampLong() {
        try {
            // Null, empty or non-numeric text throws NumberFormatException, which is swallowed so
            // the method returns 0; "12345" gives 12345.
            return Long.parseLong(timestamp);
        } catch (Exception e) {
        }
        return 0;
    }

    public int getCountNum() {
        try {
            // Same fallback as getTimestampLong: "7" gives 7, while "abc", null or a value beyond
            // int range gives 0.
            return Integer.parseInt(count);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 店铺type =1
     *
     * @return
     */
    public boolean isVMDerType() {
        // Comparing from the constant side means a null bizTypeId gives false instead of throwing.
        return RefreshMessageObject.BIZ_TYPE_V_SHOP.equals(bizTypeId);
    }

    /**
     * 1、供应商和分销商是会掌
     *
     * @return boolean
     */
    public boolean isMasterType() {
        return RefreshMessageObject.RELATION_TYPE_VSHOP_TO_MASTER.equals(relation);

    }

    /**
     * 分销商之间是合伙人不是会掌
     *
     * @return boolean
     */
    public boolean isPartnerType() {
        return RefreshMessageObject.RELATION_TYPE_VSHOP_TO_PARTNER.equals(relation);
    }

    /**
     * 直供商(leaveMessage类型)
     *
     * @return boolean
     */
    public boolean isWpSupplierType() {
        // With a real relation (non-null and not "0") the row must also have relation "2";
        // otherwise bizTypeId "4" alone decides. Example: bizTypeId "4" with relation "-2" gives
        // false, with relation null or "0" gives true.
        if (relation != null && !"0".equals(relation)) {
            return RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER.equals(bizTypeId) && RefreshMessageObject.RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation);
        }
        return RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER.equals(bizTypeId);
    }

    /**
     * 判断聊天是否是客户关系
     *
     * @return boolean
     */
    public boolean isCustomer() {
        // True only for relation "-2"; bizTypeId is not consulted.
        return RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER_TO_VSHOP.equals(relation);
    }

    /**
     * 直供商(leaveMessage类型)
     *
     * @return boolean
     */
    public static boolean isWpSupplierType(String relation, String bizTypeId) {
        // Same rule as the instance isWpSupplierType but on supplied values, for callers holding
        // raw codes; the two copies must be changed together.
        if (relation != null && !"0".equals(relation)) {
            return RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER.equals(bizTypeId) && RefreshMessageObject.RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation);
        }
        return RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER.equals(bizTypeId);
    }

    /**
     * 买家
     *
     * @return boolean
     */
    public boolean isBuyerType() {
        if (relation != null && !"0".equals(relation)) {
            // A set relation must be "-3": bizTypeId "2" with relation "-3" is a buyer, with
            // relation "3" it is not; with relation null or "0" bizTypeId "2" suffices.
            return RefreshMessageObject.BIZ_TYPE_BUYER.equals(bizTypeId) && RefreshMessageObject.RELATION_TYPE_VSHOP_TO_BUYER.equals(relation);
        }
        return RefreshMessageObject.BIZ_TYPE_BUYER.equals(bizTypeId);
    }

    /**
     * 临时买家
     *
     * @return boolean
     */
    public boolean isTmpBuyerType() {
        if (relation != null && !"0".equals(relation)) {
            // Uses the same buyer relation "-3" as isBuyerType, so relation alone cannot separate
            // buyers from temporary buyers; only bizTypeId ("3" here) does.
            return RefreshMessageObject.BIZ_TYPE_TEMP_BUYER.equals(bizTypeId) && RefreshMessageObject.RELATION_TYPE_VSHOP_TO_BUYER.equals(relation);
        }
        return RefreshMessageObject.BIZ_TYPE_TEMP_BUYER.equals(bizTypeId);
    }

    public boolean isTop() {
        // Only the exact text "1" means pinned; the column default "0", null or any other text
        // means not pinned.
        return "1".equals(top);
    }

    public String getUserHeadImgOrCusServiceImg() {
        // The customer-service avatar wins only when isWpSupplierType holds and the URL is
        // non-empty; otherwise the peer's user_head_img is returned, which may itself be null.
        if (isWpSupplierType() && !Util.isEmpty(currCusServiceImgUrl)) {
            return currCusServiceImgUrl;
        } else {
            return user_head_img;
        }
    }

    public String[] getUserHeadImgs() {
        String userHeadImgOrCusServiceImg = getUserHeadImgOrCusServiceImg();
        // The chosen value can hold several comma-separated images: "a.png,b.png" yields two
        // entries; an empty value yields null rather than an empty array.
        return !Util.isEmpty(userHeadImgOrCusServiceImg) ? userHeadImgOrCusServiceImg.split(",") : null;
    }

    public String getImucIdOrCusServiceImucId() {
        // Same selection rule as getUserHeadImgOrCusServiceImg, applied to the IM id, so avatar
        // and id switch to the customer service together.
        if (isWpSupplierType() && !Util.isEmpty(currCusServiceImucId)) {
            return currCusServiceImucId;
        } else {
            return user_id;
        }
    }

    public static String getSendRelation(String relation) {
        // Any non-group code is parsed and negated to get the code as seen from the other side:
        // "-3" gives "3", "2" gives "-2". Null or non-numeric input prints a stack trace, leaves
        // num at 0 and returns "0".
        if (!RELATION_TYPE_GROUP.equals(relation)) {
            int num = 0;
            try {
                num = Integer.parseInt(relation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(num * -1);
        }
        return relation;
    }

    public static String filterRelation(String relation) {
        // Keeps only "2", "-2" and the group code "100"; every other value, including null,
        // becomes null.
        if (RefreshMessageObject.RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation) || RefreshMessageObject.RELATION_TYPE_WP_SUPPLIER_TO_VSHOP.equals(relation) || RELATION_TYPE_GROUP.equals(relation)) {
            return relation;
        } else {
            return null;
        }
    }

    public boolean isGroupType() {
        return GROUP_TYPE.equals(type);
    }

    public boolean isIMSingleType() {
        return NORMAL.equals(type);
    }

    public String getDisplayNickName(){
        // Only single chats look up the application's contact remark for user_id; an empty remark
        // and every other chat type fall back to user_nickname.
        if(isIMSingleType()) {
            String note = VkerApplication.getInstance().getContactReMark(user_id);
            if (!Util.isEmpty(note)) {
                return note;
            }
        }
        return user_nickname;
    }

    public long getAffiliationsCountLong() {
        // Same fallback as getTimestampLong: empty, null or non-numeric text gives 0.
        try {
            return Long.parseLong(affiliationsCount);
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints only a subset of columns; bizId, relation, bizTypeId and the customer-service
        // fields are left out.
        return "RefreshMessageObject{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", icon='" + icon + '\'' +
                ", count='" + count + '\'' +
                ", message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_nickname='" + user_nickname + '\'' +
                ", user_head_img='" + user_head_img + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", introduce='" + introduce + '\'' +
                ", top='" + top + '\'' +
                '}';
    }
}
