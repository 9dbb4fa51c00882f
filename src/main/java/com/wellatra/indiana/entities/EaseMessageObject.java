/*
 * Describes one chat message as ORMLite maps it to the EaseMessageObject table: each
 * @DatabaseField member is a column, with indexes on the message id, user id, wid and sender id.
 * Unannotated members such as the group name and description, the sender nickname, the forward and
 * original flags and the attached EMMessage live only in memory. Message kind, direction, send
 * status and read status are string codes from the constants at the top, and the is...Type helpers
 * and getTipMessageByType match them with String.equals. getTipMessageByType turns a message into
 * one line of preview text and, when relation is "100", puts the sender nickname in front.
 */
package com.wellatra.indiana.entities;

import com.easemob.chat.EMMessage;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellatra.indiana.utils.Util;

import java.io.Serializable;

/**
 * IM分销商管理的聊天信息对象
 */
@DatabaseTable(tableName = "EaseMessageObject")
public class EaseMessageObject implements Serializable {

    /**
     * These three strings equal the field names id, timestamp and wid, which ORMLite uses as
     * column names when none is given, so they can name columns in query builders.
     */
    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";
    public static final String WID = "wid";
    //阅读状态（已读、未读）
    public static final String READ_STATUS_OK = "200";
    /**
     * Read-status codes are plain strings compared as text, so read_status must hold exactly "200"
     * or "-1" for a check against these to succeed.
     */
    public static final String READ_STATUS_NO = "-1";
    //收进消息
    public static final String IO_IN = "1";
    //发出消息
    public static final String IO_OUT = "2";
    //消息方向(链接消息)
    public static final String IO_LINK = "3";
    //命令消息回调
    public static final String IO_CMD_TIPS = "4";

    //消息状态
    //正在发送
    public static final String STATUS_SENDING = "1";
    //发送成功
    public static final String STATUS_SENT = "2";
    //阅读完毕
    public static final String STATUS_READ_OVER = "3";
    //发送失败
    public static final String STATUS_SEND_FAIL = "4";
    public static final String STATUS_NEED_SEND = "5";

    //语音播放状态
    //正在播放
    public static final String VOICE_STATUS_PLAYING = "1";
    //没有播放
    public static final String VOICE_STATUS_NO_PLAY = "2";


    //消息类型
    public static final String TXT = "11";
    /**
     * Every message-type code is a two-digit string. Type checks use String.equals, so a stored
     * value must match the text exactly, and a null type matches none of them.
     */
    public static final String IMAGE = "12";
    public static final String VOICE = "13";
    public static final String LINK = "14";
    public static final String NULL = "15";
    public static final String ORDER_REFUND = "16";
    public static final String CMD_TXT = "17";
    public static final String CMD_GROUP_TXT = "18";
    public static final String TYPE_PERSONAL_BUSINESS_CARD = "19"; //个人名片类型
    public static final String TYPE_IM_SHARE = "20";//im聊天里面的分享，主要用于区分分享类型
    public static final String TYPE_LOCAL_EXPRESSION = "21";//表情

    /**
     * These values go in the persisted shareType column and tell apart kinds of IM share messages,
     * which carry type "20".
     */
    public static final String SHARE_HTML_TYPE = "htmlShare";//普通分享类型
    public static final String SHARE_GOODS_TYPE = "goodsShare";//商品分享类型
    public static final String SHARE_PARTNER_TYPE = "partnerShare";//同行分享类型
    public static final String SHARE_SHOP_TYPE = "shopShare";
    public static final String SHARE_INVITE_FRIEND_TYPE = "inviteFriendShare";//邀请好友
    public static final String SHARE_COLLECTION_STEP_TWO_TYPE = "collectionStepTwoShare";


    /**
     * ease_msg_id gets its own index, so a lookup by message id does not have to scan the whole
     * table.
     */
    @DatabaseField(indexName = "message_msg_id_index")
    private String ease_msg_id;
    /**
     * generatedId lets ORMLite assign the key on insert. It is an Integer, so an unsaved object
     * can hold null and leave the value to the database.
     */
    @DatabaseField(generatedId = true)
        private Integer id;

    private String defaultName;

    /**
     * user_id here and wid just below are indexed columns, which keeps queries that filter on them
     * quick.
     */
    @DatabaseField(indexName = "message_info_imucid_index")
    private String user_id;
    @DatabaseField(indexName = "message_wid_index")
    private String wid;
    @DatabaseField
    private String io_type;
    @DatabaseField
    private String status;
    @DatabaseField
    private String type;
    @DatabaseField
    private String head_img;
    /**
     * An in-memory flag, not persisted, which stays false until setForward changes it.
     */
    private boolean isForward = false;

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    //消息类型是link的，json字段

    /**
     * 商品内部连接地址
     */
    @DatabaseField
    private String seller_url;
    /**
     * 商品类型，1：自营商品，2：分销商品
     */
    @DatabaseField
    private String product_type;

    //商品id
    @DatabaseField
    private String gid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String url;

    /**
     * beenBlack is declared just below these accessors and is not persisted.
     */
    public String getBeenBlack() {
        return beenBlack;
    }

    public void setBeenBlack(String beenBlack) {
        this.beenBlack = beenBlack;
    }

    /**
     * 是否被拉黑
     */
    private String beenBlack;


    /**
     * cmd_type and shareType below are columns; isDelMySelfFromGroup, the group name, description
     * and update time, and allowInvites are not stored.
     */
    @DatabaseField
    private String cmd_type;

    /**
     * 是否在被邀请加入群后，被自己踢出群组
     */
    private Boolean isDelMySelfFromGroup;

    /**
     * 分享的类型，htmlShare：普通连接分享   goodsShare：商品分享，文字促销，partnerShare：同行分享，文字促销
     */
    @DatabaseField
    private String shareType;

    /**
     * 群组、讨论组描述
     */
    private String newGroupDesc;

    /**
     * 群组、讨论组描述更新时间
     */
    private String lastDescUpdateTime;

    /**
     * 群组、讨论组名称
     */
    private String newGroupName;

    /**
     * 是否所有群成员都可以加人（管理员同意加群）
     */
    private String allowInvites;
    /**
     * 接收人关系
     */
    @DatabaseField
    private String relation;

    /**
     * 发送人的昵称
     */
    private String fromUserNickName;

    /**
     * 个人名片信息
     */
    @DatabaseField
    private String personalShopKey;
    /**
     * personalNickName is the name that getTipMessageByType shows for a business-card message,
     * type "19". It and the other personal fields around it are stored as columns.
     */
    @DatabaseField
    private String personalNickName;
    @DatabaseField
    private String personalHeaderImg;
  @DatabaseField
    private String personalShopId;
  @DatabaseField
  private String personalImucId;
  @DatabaseField
  private String toCusServiceImucId;

    /**
     * 供货商的IMUCID
     */
    private String supplierImucId;
    /**
     * 供货商供货价，市场参考价
     */
    @DatabaseField
    private String link_price;

    /**
     * (因子，文本)+因子 拼接好
     */
  @DatabaseField
    private String postscript_msg;

    /**
     * fromUserImucId is an indexed column, while fromUserNickName, which supplies the preview
     * prefix, is not stored.
     */
    @DatabaseField(indexName = "message_info_from_user_imucid_index")
    private String fromUserImucId;
    @DatabaseField
    private String txt;
    @DatabaseField
    private String image_from;
    // 图片地址
  @DatabaseField
    private String image_uri;
    /**
     * 用于查看零时图片
     */
    @DatabaseField
    private String image_url;
    /**
     * 图片缩略图地址
     */
    @DatabaseField
    private String image_thumb_url;
    // 语音地址
  @DatabaseField
    private String voice_path;
    /**
     * 用于语音下载
     */
    @DatabaseField
    private String voice_url;
    // 语音时长
    @DatabaseField
    private String voice_length;
    // 图标链接
    @DatabaseField
    private String link_icon;
    // 商品标题
    @DatabaseField
    private String link_title;
    // 点击链接跳转地址
    @DatabaseField
    private String link_url;
    /**
     * 阅读状态
     */
    @DatabaseField
    private String read_status;

    // 时间戳
    @DatabaseField
    private String timestamp;

    /**
     * 售后服务
     */
    @DatabaseField
    private String order_refund_status;

    @DatabaseField
    private String refund_no;

    @DatabaseField
    private String order_no;

    /**
     * 语音播放状态
     * 1、播放
     * 2、未播放
     */
    private String voice_status;
    /**
     * Holds the message object from the chat library next to the stored fields; it is never
     * written to the table.
     */
    private EMMessage emMessage;


    public String getPersonalImucId() {
        return personalImucId;
    }

    public void setPersonalImucId(String personalImucId) {
        this.personalImucId = personalImucId;
    }

    public String getToCusServiceImucId() {
        return toCusServiceImucId;
    }

    public void setToCusServiceImucId(String toCusServiceImucId) {
        this.toCusServiceImucId = toCusServiceImucId;
    }

    public String getPersonalShopKey() {
        return personalShopKey;
    }

    public void setPersonalShopKey(String personalShopKey) {
        this.personalShopKey = personalShopKey;
    }

    public String getPersonalNickName() {
        return personalNickName;
    }

    public void setPersonalNickName(String personalNickName) {
        this.personalNickName = personalNickName;
    }

    public String getPersonalHeaderImg() {
        return personalHeaderImg;
    }

    public void setPersonalHeaderImg(String personalHeaderImg) {
        this.personalHeaderImg = personalHeaderImg;
    }
    public String getPersonalShopId() {
        return personalShopId;
    }

    public void setPersonalShopId(String personalShopId) {
        this.personalShopId = personalShopId;
    }

    /**
     * Returns a Boolean that stays null until set, so unboxing it straight into a boolean would
     * throw NullPointerException.
     */
    public Boolean isDelMySelfFromGroup() {
        return isDelMySelfFromGroup;
    }

    public void setDelMySelfFromGroup(Boolean isDelMySelfFromGroup) {
        this.isDelMySelfFromGroup = isDelMySelfFromGroup;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getNewGroupDesc() {
        return newGroupDesc;
    }

    public void setNewGroupDesc(String newGroupDesc) {
        this.newGroupDesc = newGroupDesc;
    }

    public String getLastDescUpdateTime() {
        return lastDescUpdateTime;
    }

    public void setLastDescUpdateTime(String lastDescUpdateTime) {
        this.lastDescUpdateTime = lastDescUpdateTime;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(String allowInvites) {
        this.allowInvites = allowInvites;
    }

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public String getPostscript_msg() {
        return postscript_msg;
    }

    public void setPostscript_msg(String postscript_msg) {
        this.postscript_msg = postscript_msg;
    }

    /**
     * ORMLite builds objects from rows through a no-argument constructor, so this one has to stay.
     */
    public EaseMessageObject() {
    }

    public String getCmd_type() {
        return cmd_type;
    }

    public void setCmd_type(String cmd_type) {
        this.cmd_type = cmd_type;
    }

    public String getImage_thumb_url() {
        return image_thumb_url;
    }

    public void setImage_thumb_url(String image_thumb_url) {
        this.image_thumb_url = image_thumb_url;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWid() {
        return wid;
    }

    /**
     * isOriginal is declared after its accessors; it defaults to false and is not persisted.
     */
    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    private boolean isOriginal = false;

    public String getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(String voice_status) {
        this.voice_status = voice_status;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getEase_msg_id() {
        return ease_msg_id;
    }

    public void setEase_msg_id(String ease_msg_id) {
        this.ease_msg_id = ease_msg_id;
    }

    public String getIo_type() {
        return io_type;
    }

    public void setIo_type(String io_type) {
        this.io_type = io_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImage_from() {
        return image_from;
    }

    public void setImage_from(String image_from) {
        this.image_from = image_from;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public void setVoice_path(String voice_path) {
        this.voice_path = voice_path;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getLink_icon() {
        return link_icon;
    }

    public void setLink_icon(String link_icon) {
        this.link_icon = link_icon;
    }

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public String getLink_price() {
        return link_price;
    }

    public void setLink_price(String link_price) {
        this.link_price = link_price;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Null until ORMLite inserts the row and fills in the generated key.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(String voice_length) {
        this.voice_length = voice_length;
    }

    public String getOrder_refund_status() {
        return order_refund_status;
    }

    public void setOrder_refund_status(String order_refund_status) {
        this.order_refund_status = order_refund_status;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSeller_url() {
        return seller_url;
    }

    public void setSeller_url(String seller_url) {
        this.seller_url = seller_url;
    }

    public String getSupplierImucId() {
        return supplierImucId;
    }

    public void setSupplierImucId(String supplierImucId) {
        this.supplierImucId = supplierImucId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFromUserImucId() {
        return fromUserImucId;
    }

    public void setFromUserImucId(String fromUserImucId) {
        this.fromUserImucId = fromUserImucId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }


    /**
     * Not persisted; this object only carries it while the message is in memory.
     */
    private RefreshMessageObject refreshMessageObject;

    public RefreshMessageObject getRefreshMessageObject() {
        return refreshMessageObject;
    }

    public void setRefreshMessageObject(RefreshMessageObject refreshMessageObject) {
        this.refreshMessageObject = refreshMessageObject;
    }

    /**
     * These checks put the constant first, so a null type returns false instead of throwing.
     */
    public boolean isTxtType() {
        return TXT.equals(type);
    }

    public boolean isGoodsLinkType() {
        return LINK.equals(type);
    }

    public boolean isImageType() {
        return IMAGE.equals(type);
    }

    /**
     * IM内的分享类型
     */
    public boolean isIMShareType() {
        // Matches only type "20". The particular kind of share is told apart separately through
        // shareType.
        return TYPE_IM_SHARE.equals(type);
    }
    /**
     * TYPE_LOCAL_EXPRESSION
     * 只有IM内的表情
     */
    public boolean isLocalExpressionType() {
        return TYPE_LOCAL_EXPRESSION.equals(type);
    }

    public boolean isPersonalBusinessType() {
        return TYPE_PERSONAL_BUSINESS_CARD.equals(type);
    }

    /**
     * Going by the product_type field note, "1" marks self-operated goods and "2", checked by the
     * next method, marks distribution goods. Any other value, null included, is neither.
     */
    public boolean isSelfGoods() {
        return "1".equals(product_type);
    }

    public boolean isWpDistributionGoods() {
        return "2".equals(product_type);
    }

    /**
     * Falls back to 0 when voice_length is null, empty or not a whole number, because parseInt
     * throws NumberFormatException in each case. "12" gives 12, while "12.5" gives 0.
     */
    public int getVoiceLengthNum() {
        int time = 0;
        try {
            time = Integer.parseInt(voice_length);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * Gives the same preview without the special group-expression wording.
     */
    public String getTipMessageByType() {
        return getTipMessageByType(false);
    }

    /**
     * Picks a label by type in a fixed else-if order. Types without a branch, such as NULL,
     * CMD_TXT and CMD_GROUP_TXT, keep the empty string, and TXT returns the raw text unchanged.
     */
    public String getTipMessageByType(boolean shouldSubTitle) {
        String message = "";
        if (TXT.equals(type)) {
            message = txt;
        } else if (IMAGE.equals(type)) {
            message = "[图片]";
        } else if (VOICE.equals(type)) {
            message = "[声音]";
        } else if (LINK.equals(type)) {
            message = "[商品]";
        } else if (ORDER_REFUND.equals(type)) {
            message = "[维权单]";
        } else if (TYPE_PERSONAL_BUSINESS_CARD.equals(type)) {
            message = "向你推荐了" + personalNickName;
        } else if (TYPE_IM_SHARE.equals(type)){
            message = "[链接] "+title;
        } else if (TYPE_LOCAL_EXPRESSION.equals(type)){
            message = "[表情]";
        }
        // When relation is "100", the sender nickname and ": " go in front, or nothing when the
        // nickname is empty; with nickname "N" an image becomes "N: [图片]". If shouldSubTitle is
        // true and the message is an expression, the fixed group phrase replaces "[表情]" after the
        // same prefix.
        if ("100".equals(relation)) {
            if (shouldSubTitle && TYPE_LOCAL_EXPRESSION.equals(type)){
                message = (Util.isEmpty(fromUserNickName) ? "" : fromUserNickName + ": ") + "在群聊中发了一个表情";
            }else {
                message = (Util.isEmpty(fromUserNickName) ? "" : fromUserNickName + ": ") + message;
            }
        }

        return message;
    }

    @Override
    public String toString() {
        // Prints the id, direction, status, type, user, text, image, voice, link and timestamp
        // fields. It leaves out title, content, url, the business-card, refund and order fields,
        // and every in-memory field.
        return "EaseMessageObject{" +
                "id=" + id +
                ", ease_msg_id='" + ease_msg_id + '\'' +
                ", wid='" + wid + '\'' +
                ", io_type='" + io_type + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", user_id='" + user_id + '\'' +
                ", head_img='" + head_img + '\'' +
                ", txt='" + txt + '\'' +
                ", image_from='" + image_from + '\'' +
                ", image_uri='" + image_uri + '\'' +
                ", image_url='" + image_url + '\'' +
                ", voice_path='" + voice_path + '\'' +
                ", voice_length='" + voice_length + '\'' +
                ", voice_url='" + voice_url + '\'' +
                ", link_icon='" + link_icon + '\'' +
                ", link_title='" + link_title + '\'' +
                ", link_price='" + link_price + '\'' +
                ", link_url='" + link_url + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
