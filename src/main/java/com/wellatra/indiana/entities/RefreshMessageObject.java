/*
 * Stores one conversation-list entry as a row of the REFRESH_MESSAGE_OBJECT table through ORMLite.
 * The row keeps the unread count, last message, timestamps and the peer's profile as text columns.
 * The constants list the codes held in bizTypeId, relation and type, and the is...Type methods
 * classify an entry by comparing those columns with them. Numeric columns are parsed on demand
 * with a 0 fallback. The avatar and id readers switch to the current customer-service values for
 * supplier entries. The static helpers work on raw relation codes without needing an instance.
 */
package com.wellatra.indiana.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellatra.indiana.utils.Util;

import java.util.List;
import com.hs.yjseller.entities.SlidePullObject;

/**
 * Each instance maps to one row. Columns declared with defaultValue start from that text, which is
 * why count, top and affiliationsCount begin as "0".
 */
@DatabaseTable(tableName = "REFRESH_MESSAGE_OBJECT")
public class RefreshMessageObject extends SlidePullObject {


    /**
     * Codes compared with bizTypeId by isVMDerType, isBuyerType and isTmpBuyerType.
     * isWpSupplierType compares bizTypeId with the literal "4" instead of a constant.
     */
    public static final String BIZ_TYPE_V_SHOP = "1";
    public static final String BIZ_TYPE_BUYER = "2";
    public static final String BIZ_TYPE_TEMP_BUYER = "3";

    /**
     * Several relation codes come in sign pairs (1 and -1, 2 and -2, 3 and -3, 4 and -4).
     * getSendRelation maps one side of a pair to the other by negation, while RELATION_TYPE_GROUP
     * is returned unchanged.
     */
    public static final String RELATION_TYPE_VSHOP_TO_MASTER = "1";
    public static final String RELATION_TYPE_VSHOP_TO_WP_SUPPLIER = "2";
    public static final String RELATION_TYPE_VSHOP_TO_FRIEND = "-4";//vshop to friend
    public static final String RELATION_TYPE_VSHOP_TO_BUYER = "-3";
    public static final String RELATION_TYPE_BUYER_TO_VSHOP = "3";
    public static final String RELATION_TYPE_VSHOP_TO_PARTNER = "-1";
    public static final String RELATION_TYPE_WP_SUPPLIER = "4";
    public static final String RELATION_TYPE_WP_SUPPLIER_TO_VSHOP = "-2";
    public static final String RELATION_TYPE_GROUP = "100";

    //消息分组类型
    public static final String GROUP_TYPE = "8";
    /**
     * Compared with the type column by isIMSingleType, while GROUP_TYPE above is checked by
     * isGroupType.
     */
    public static final String NORMAL = "6";//IM默认消息和iou消息类型（m_ime_normal, m_iou）

    public static final String V_SHOP_MSG = "1";//系统msgtype，数据库type需要设置与msgtype相同
    public static final String ORDER_MSG = "2";//订单消息
    public static final String GOOD_MSG = "3";//商品消息
    public static final String CASH_MSG = "4";//现金钱包消息
    public static final String COLLEGE_MSG = "5";//学院消息
    public static final String CONTACTS_NEW_FRIENDS_MSG_TYPE = "7";//通讯录的新的朋友
    public static final String DAILY_RECOMMAND = "106";//每日推荐
    public static final String SUBSCRIPTION = "107";//订阅
    public static final String GLOBAL_BUY = "108";//全球购


    /**
     * ORMLite assigns this key when the row is created.
     */
    @DatabaseField(generatedId = true) // 此ID为RefreshMessageObject对象拥有的
    private Integer id;
    @DatabaseField
    private String draftTipTxt; //草稿内容

    /**
     * The indexed columns are this one, type, user_id, bizId, supplierImucId and
     * currCusServiceImucId. Each carries its own named index for lookups by that column.
     */
    @DatabaseField(indexName = "user_info_line_queue_id_index")
    private String lineQueueId;

    @DatabaseField(indexName = "user_info_type_index")
    private String type;  //消息类型，系统消息为V_SHOP_MSG，好友消息为user_id
    @DatabaseField(defaultValue = "")
    private String icon; //未读图标
    /**
     * Text with default "0". getCountNum parses it and returns 0 if it is not numeric.
     */
    @DatabaseField(defaultValue = "0")
    private String count; //未读数量
    @DatabaseField(defaultValue = "")
    private String message; //最后一条未读消息
    @DatabaseField
    private String bizTypeId; //bizTypeId参数值直接作为业务查询单据的参数
    /**
     * Defaults to an empty string, which getTimestampLong turns into 0.
     */
    @DatabaseField(defaultValue = "")
    private String timestamp;//最后一条消息的时间


    /**
     * 好友特有字段
     */
    @DatabaseField(indexName = "user_info_imucid_index")
    private String user_id;
    @DatabaseField
    private String user_nickname; //title

    @DatabaseField
    private String user_head_img; //微铺头像
    @DatabaseField(indexName = "user_info_bizid_index")
    private String bizId;
    @DatabaseField
    private String shop_id;

    @DatabaseField
    private String introduce; //备注

    @DatabaseField
    private String online_wid; //在线状态
    @DatabaseField
    private String last_open_speech_time_stamp;
    /**
     * Holds one of the RELATION_TYPE_* codes. The is...Type checks treat null and "0" alike as no
     * relation and then decide on bizTypeId alone.
     */
    @DatabaseField
    private String relation; //好友关系
    @DatabaseField(indexName = "user_info_supplier_imucid_index")
    private String supplierImucId; //供应商imucid
    @DatabaseField
    private String serviceSessionId;//当前服务者哪个服务工作组服务中
    @DatabaseField
    private String currCusServiceImgUrl;//当前客服头像
    @DatabaseField(indexName = "user_info_curr_cusservice_imucid_index")
    private String currCusServiceImucId;//当前正在服务的客户
    @DatabaseField
    private String atTipTxt;
    /**
     * Text column. isTroubleFree counts "true" in any letter case as set, and anything else,
     * including null, as not set.
     */
    @DatabaseField(defaultValue = "false")
    private String troubleFree;
    @DatabaseField(defaultValue = "0")
    private String top;//置顶标志 '0'表示未置顶, '1'表示置顶
    @DatabaseField(defaultValue = "0")
    private String affiliationsCount;
    private List<EaseMessageObject> easeMessageObjectList;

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

    public boolean isTroubleFree() {
        return "true".equalsIgnoreCase(troubleFree);
    }

    public long getTimestampLong() {
        long timestampLong = 0;
        try {
            // A null or empty timestamp, or any non-numeric text, leaves the 0 default.
            timestampLong = Long.parseLong(timestamp);
        } catch (Exception e) {
        }
        return timestampLong;
    }

    public int getCountNum() {
        int countNum = 0;
        try {
            // Same fallback as the timestamp: unreadable text gives 0 unread.
            countNum = Integer.parseInt(count);
        } catch (Exception e) {
        }
        return countNum;
    }

    public boolean isVMDerType() {
        // True only when bizTypeId is "1"; relation is not consulted.
        return BIZ_TYPE_V_SHOP.equals(bizTypeId);
    }

    public boolean isMasterType() {
        // Relation-only check: "1" here and "-1" for isPartnerType, with bizTypeId playing no
        // part.
        return RELATION_TYPE_VSHOP_TO_MASTER.equals(relation);
    }

    public boolean isPartnerType() {
        return RELATION_TYPE_VSHOP_TO_PARTNER.equals(relation);
    }

    // bizTypeId "4" marks a supplier
    public boolean isWpSupplierType() {
        // With no relation (null or "0"), bizTypeId alone decides; otherwise relation must also be
        // "2". Example: bizTypeId "4" with relation "-2" gives false, and with relation null gives
        // true.
        if (relation == null || "0".equals(relation)) {
            return "4".equals(bizTypeId) ? true : false;
        }
        return "4".equals(bizTypeId) && RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation);
    }

    public boolean isCustomer() {
        // True for relation "-2" whatever bizTypeId holds.
        return RELATION_TYPE_WP_SUPPLIER_TO_VSHOP.equals(relation);
    }


    public static boolean isWpSupplierType(String relation, String bizTypeId) {
        // Same rule as the instance method, for callers that hold raw relation and bizTypeId
        // values.
        if (relation == null || "0".equals(relation)) {
            return "4".equals(bizTypeId) ? true : false;
        }
        return "4".equals(bizTypeId) && RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation);
    }

    public boolean isBuyerType() {
        // Follows the isWpSupplierType pattern: bizTypeId "2" alone when relation is absent,
        // otherwise relation must be "-3". Relation "3" therefore gives false.
        if (relation == null || "0".equals(relation)) {
            return BIZ_TYPE_BUYER.equals(bizTypeId) ? true : false;
        }
        return BIZ_TYPE_BUYER.equals(bizTypeId) && RELATION_TYPE_VSHOP_TO_BUYER.equals(relation);
    }

    public boolean isTmpBuyerType() {
        // Needs bizTypeId "3" with the same "-3" relation requirement, so this check and
        // isBuyerType differ only in bizTypeId.
        if (relation == null || "0".equals(relation)) {
            return BIZ_TYPE_TEMP_BUYER.equals(bizTypeId) ? true : false;
        }
        return BIZ_TYPE_TEMP_BUYER.equals(bizTypeId) && RELATION_TYPE_VSHOP_TO_BUYER.equals(relation);
    }


    public boolean isTop() {
        // Only "1" counts as pinned; the column default "0" and null do not.
        return "1".equals(top) ? true : false;
    }

    public String getUserHeadImgOrCusServiceImg() {
        // Supplier entries show the current customer-service avatar when one is set. Every other
        // entry, and any supplier with no such avatar, falls back to user_head_img.
        return (isWpSupplierType() && !Util.isEmpty(currCusServiceImgUrl)) ? currCusServiceImgUrl : user_head_img;
    }

    public String[] getUserHeadImgs() {
        String userHeadImgOrCusServiceImg = getUserHeadImgOrCusServiceImg();
        // The chosen avatar text may hold several comma-separated URLs, e.g. "a.png,b.png" gives
        // two entries. An empty value gives null rather than an empty array.
        return !Util.isEmpty(userHeadImgOrCusServiceImg) ? userHeadImgOrCusServiceImg.split(",") : null;
    }

    public String getImucIdOrCusServiceImucId() {
        // Makes the same choice as the avatar reader: the current customer-service id for supplier
        // entries that have one, otherwise user_id.
        return (isWpSupplierType() && !Util.isEmpty(currCusServiceImucId)) ? currCusServiceImucId : user_id;
    }

    // negates the relation; an unparsable relation becomes "0"
    public static String getSendRelation(String relation) {
        // Group code "100" is returned as is. Other codes flip sign, so "-3" becomes "3", "2"
        // becomes "-2" and "0" stays "0".
        if (RELATION_TYPE_GROUP.equals(relation)) {
            return relation;
        }
        int rel = 0;
        try {
            rel = Integer.parseInt(relation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        relation = String.valueOf(-rel);
        return relation;
    }

    public static String filterRelation(String relation) {
        // Passes through only the supplier pair ("2", "-2") and the group code "100". Every other
        // value, including null, becomes null.
        if (RELATION_TYPE_VSHOP_TO_WP_SUPPLIER.equals(relation) || RELATION_TYPE_WP_SUPPLIER_TO_VSHOP.equals(relation) || RELATION_TYPE_GROUP.equals(relation)) {
            return relation;
        }
        return null;
    }

    public boolean isGroupType() {
        // Reads type, not bizTypeId, so group entries are told apart by message type.
        return GROUP_TYPE.equals(type) ? true : false;
    }

    public boolean isIMSingleType() {
        return NORMAL.equals(type) ? true : false;
    }

    public String getDisplayNickName() {
        // Returns the raw nickname with no fallback, so it may be null.
        return user_nickname;
    }

    public long getAffiliationsCountLong() {
        long affiliationsCountLong = 0;
        try {
            // affiliationsCount defaults to "0"; empty or non-numeric text also yields 0.
            affiliationsCountLong = Long.parseLong(affiliationsCount);
        } catch (Exception e) {
        }
        return affiliationsCountLong;
    }


    @Override
    public String toString() {
        // Lists only some of the columns: lineQueueId, draftTipTxt, bizTypeId, relation, bizId and
        // the customer-service fields are left out.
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
