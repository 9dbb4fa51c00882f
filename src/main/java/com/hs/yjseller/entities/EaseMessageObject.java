/*
 * Represents one chat message both as an ORMLite table row and as an in-memory object. Fields
 * marked @DatabaseField become columns. The rest are not stored, so objects loaded from the table
 * carry their defaults for them: the EMMessage, the sender nickname, the group edits, and the
 * forward and original flags. Type, direction, status and share codes are string constants. Helper
 * methods compare the type field against them to classify the message, read its voice length and
 * build a one-line preview, prefixing the sender nickname when relation is "100".
 */
package com.hs.yjseller.entities;

import com.easemob.chat.EMMessage;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.Util;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class does not move the rows to another table.
 */
@DatabaseTable(tableName = "EaseMessageObject")
public class EaseMessageObject implements Serializable{

    /**
     * Codes are compared as strings with equals, so a value must match exactly; "01" would not
     * match IO_IN.
     */
    public static final String IO_IN = "1";//消息的接收方向
    public static final String IO_OUT = "2";
    public static final String IO_LINK = "3";
    public static final String IO_CMD_TIPS = "4";
    /**
     * Send-state codes reuse the strings "1" to "4" that the direction codes use, so a value means
     * something only together with the field it sits in.
     */
    public static final String STATUS_SENDING = "1";//消息的发送状态
    public static final String STATUS_SENT = "2";
    public static final String STATUS_READ_OVER = "3";
    public static final String STATUS_SEND_FAIL = "4";
    public static final String STATUS_NEED_SEND = "5";

    /**
     * Read-state codes: "200" and "-1" are matched as exact strings, not numbers.
     */
    public static final String READ_STATUS_OK = "200";//消息的读取状态
    public static final String READ_STATUS_NO = "-1";

    /**
     * Message type codes held in the type field. The type checks and getTipMessageByType compare
     * type against these, and NULL, CMD_TXT and CMD_GROUP_TXT get no preview text there.
     */
    public static final String TXT = "11";//消息的类型
    public static final String IMAGE = "12";
    public static final String VOICE = "13";
    public static final String LINK = "14";
    public static final String NULL = "15";
    public static final String ORDER_REFUND = "16";
    public static final String CMD_TXT = "17";
    public static final String CMD_GROUP_TXT = "18";
    /**
     * These three types each have a dedicated type check as well as their own preview text.
     */
    public static final String TYPE_PERSONAL_BUSINESS_CARD = "19";
    public static final String TYPE_IM_SHARE = "20";
    public  static final String TYPE_LOCAL_EXPRESSION="21";

    /**
     * No method in this class reads these share names.
     */
    public static final String SHARE_HTML_TYPE="htmlShare";
    public static final String SHARE_PARTNER_TYPE="partnerShare";
    public static final String SHARE_SHOP_TYPE="shopShare";
    public static final String SHARE_GOODS_TYPE="goodsShare";
    public static final String SHARE_INVITE_FRIEND_TYPE="inviteFriendShare";
    public static final String SHARE_COLLECTION_STEP_TWO_TYPE = "collectionStepTwoShare"; //收个爱徒活动第二步

    public static final String VOICE_STATUS_PLAYING = "1";//语音是否播放中
    public static final String VOICE_STATUS_NO_PLAY = "2";

    /**
     * Equal to the column names ORMLite derives from the wid, id and timestamp fields, so they can
     * name those columns in queries.
     */
    public static final String WID = "wid";
    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";

    private String voice_status;

    /**
     * Boxed Boolean that starts null; a caller that unboxes it before it is set gets a
     * NullPointerException.
     */
    private Boolean isDelMySelfFromGroup;
    /**
     * Not a column, so for messages loaded from the table the nickname prefix in group previews is
     * empty unless the nickname is set again.
     */
    private String fromUserNickName;//消息发送者的昵称
    @DatabaseField(indexName = "message_info_from_user_imucid_index")
    private String fromUserImucId;//消息的发送者
    private String supplierImucId;
    @DatabaseField
    private String toCusServiceImucId;
    @DatabaseField
    private String relation;//此消息与自己的关系

    /**
     * defaultName, lastDescUpdateTime and newGroupDesc are in-memory only as well.
     */
    private String defaultName;
    private String lastDescUpdateTime;
    private String newGroupDesc;//更改群描述
    @DatabaseField
    private String shareType;//分享的类型：HTML5,合伙人加入,店铺爱徒

    @DatabaseField
    private String cmd_type;//cmd消息类型

    @DatabaseField
    private String order_no;//订单号
    @DatabaseField
    private String refund_no;//退款单号
    @DatabaseField
    private String order_refund_status;//是否是退款的状态差异，用于区分订单和退款单消息
    /**
     * Stored as text; getVoiceLengthNum converts it to an int.
     */
    @DatabaseField
    private String voice_length;

    /**
     * Database-generated key: ORMLite fills it in when the row is created, so a new object should
     * leave it null; Integer rather than int lets null mean not yet saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Indexed so a row can be found by the chat library's message id.
     */
    @DatabaseField(indexName = "message_msg_id_index")
    private String ease_msg_id;//环信消息id
    @DatabaseField
    private String timestamp;//时间戳
    @DatabaseField
    private String title;//消息显示
    @DatabaseField
    private String content;//系统消息和用户反馈消息等
    @DatabaseField
    private String url;//点击该消息跳转
    @DatabaseField
    private String gid;
    @DatabaseField
    private String postscript_msg;
    /**
     * Group name, invite permission and blacklist state are not columns, so they hold values only
     * on objects built in memory.
     */
    private String newGroupName;
    private String allowInvites;

    private String beenBlack;

    @DatabaseField
    private String seller_url;

    /**
     * Used as the preview text for text messages and scanned for mentions by isAtMySelf.
     */
    @DatabaseField
    private String txt;//文字消息
    @DatabaseField
    private String image_from;//图片消息来源
    @DatabaseField
    private String image_uri;//图片uri
    @DatabaseField
    private String image_url;//图片消息网络路径
    @DatabaseField
    private String image_thumb_url;//图片缩略图
    @DatabaseField
    private String voice_path;//语音本地路径
    @DatabaseField
    private String voice_url;//语音网络路径
    @DatabaseField
    private String link_price;
    @DatabaseField
    private String link_url;
    @DatabaseField
    private String link_title;
    @DatabaseField
    private String link_icon;

    /**
     * Indexed, as are user_id and the sender id, so filtering by these columns avoids a full table
     * scan.
     */
    @DatabaseField(indexName = "message_wid_index")
    private String wid;
    @DatabaseField
    private String read_status;
    @DatabaseField(indexName = "message_info_imucid_index")
    private String user_id;
    @DatabaseField
    private String head_img;
    @DatabaseField
    private String io_type;
    @DatabaseField
    private String status;
    @DatabaseField
    private String type;
    @DatabaseField
    private String product_type;//商品类型，（0：待上传，1：自建，2：代销）

    /**
     * The business card fields are columns, so a card survives a reload; personalNickName also
     * appears in the preview text.
     */
    @DatabaseField
    private String personalNickName;//个人名片的昵称
    @DatabaseField
    private String personalHeaderImg;//个人名片的头像
    @DatabaseField
    private String personalShopId;//个人名片的wid
    @DatabaseField
    private String personalShopKey;//个人名片的店铺唯一标识
    @DatabaseField
    private String personalImucId;//个人的imucId

    private boolean isForward;
    /**
     * isOriginal and isForward are plain booleans, not columns, and both start false.
     */
    private boolean isOriginal=false;
    /**
     * RefreshMessageObject and EMMessage are not columns, so they exist only while this object
     * stays in memory.
     */
    private RefreshMessageObject refreshMessageObject;
    private EMMessage emMessage;//EMMessage类型的数据

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public String getBeenBlack() {
        return beenBlack;
    }

    public void setBeenBlack(String beenBlack) {
        this.beenBlack = beenBlack;
    }

    public Boolean isDelMySelfFromGroup() {
        return isDelMySelfFromGroup;
    }

    public void setDelMySelfFromGroup(Boolean delMySelfFromGroup) {
        isDelMySelfFromGroup = delMySelfFromGroup;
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

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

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
     * Null on a new object until ORMLite creates the row and fills it in.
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

    public RefreshMessageObject getRefreshMessageObject() {
        return refreshMessageObject;
    }

    public void setRefreshMessageObject(RefreshMessageObject refreshMessageObject) {
        this.refreshMessageObject = refreshMessageObject;
    }

    /**
     * Each type check puts the constant on the left of equals against type, so a null type makes
     * every one of them false.
     */
    public boolean isTxtType(){
        return TXT.equals(type);
    }

    public boolean isGoodsLinkType(){
        return LINK.equals(type);
    }

    public boolean isImageType(){
        return IMAGE.equals(type);
    }

    public boolean isIMShareType(){
        return TYPE_IM_SHARE.equals(type);
    }

    public boolean isLocalExpressionType(){
        return TYPE_LOCAL_EXPRESSION.equals(type);
    }

    public boolean isPersonalBusinessType(){
        return TYPE_PERSONAL_BUSINESS_CARD.equals(type);
    }
    public boolean isAtMySelf(){
        // Only text messages can carry a mention; any other type returns false without consulting
        // the chat holder.
        if (!isTxtType()) {
            return false;
        }
        // Delegates to SmileUtils with the current user's id from the EasemobHolder singleton, so
        // the answer depends on who is logged in.
        return SmileUtils.isAtByImucId(txt, EasemobHolder.getInstance().getImucUid());
    }
    public boolean isSelfGoods(){
        // Per the field comment, product_type "1" is self-built and "2" is consigned; "0" or null
        // fails both checks.
        return "1".equals(product_type);
    }
    public boolean isWpDistributionGoods(){
        return "2".equals(product_type);
    }

    public int getVoiceLengthNum(){
        // A null, empty or non-integer value such as "12.5" makes parseInt throw
        // NumberFormatException, which is turned into 0, so callers cannot tell a missing length
        // from a zero one.
        try {
            return Integer.parseInt(voice_length);
        }catch (NumberFormatException numberFormatException){
            return 0;
        }
    }
    public String getTipMessageByType(){
        // Shorthand for the variant that keeps the ordinary label for local expressions in group
        // previews.
        return getTipMessageByType(false);
    }
    public String getTipMessageByType(boolean isNoNameMessage){
        // Starts empty, so any unlisted type, including NULL and the command types, previews as an
        // empty string unless a group prefix is added.
        String message="";
        if (EaseMessageObject.TXT.equals(type)) {
            // Text messages preview as their own text, which can be null.
            message = txt;
        }else if (EaseMessageObject.IMAGE.equals(type)) {
            // Image and voice messages show fixed labels instead of any content.
            message = "[图片]";
        }else if (EaseMessageObject.VOICE.equals(type)) {
            message = "[声音]";
        }else if (EaseMessageObject.LINK.equals(type)) {
            // Goods links get a fixed label; link_title and link_price are not used here.
            message = "[商品]";
        }else if (EaseMessageObject.ORDER_REFUND.equals(type)) {
            message = "[维权单]";
        }else if (EaseMessageObject.TYPE_PERSONAL_BUSINESS_CARD.equals(type)) {
            // Business cards name the recommended person by personalNickName.
            message = "向你推荐了"+personalNickName;
        }else if (EaseMessageObject.TYPE_IM_SHARE.equals(type)) {//分享链接
            // With an empty title the result keeps the trailing space after the label.
            message = ("[链接] ") + (Util.isEmpty(title) ? "" : title);
        }else if (EaseMessageObject.TYPE_LOCAL_EXPRESSION.equals(type)) {//表情包
            // Local expressions get a fixed label here, which the group branch below may replace.
            message = "[表情]" ;
        }
        //群聊消息前加上发送者的昵称
        if ("100".equals(relation)) {
            // When the caller passes true, a local expression in a group replaces its label with a
            // fixed sentence, still placed after the nickname prefix.
            if (isNoNameMessage && EaseMessageObject.TYPE_LOCAL_EXPRESSION.equals(type)){
                message = (Util.isEmpty(fromUserNickName)?"":fromUserNickName+": ")+"在群聊中发了一个表情";
            }else{
                message = (Util.isEmpty(fromUserNickName)?"":fromUserNickName+": ") + message;
            }
        }
        // The result is null only for a text message with a null txt and no group prefix.
        return message;
    }

    @Override
    public String toString() {
        // Prints only the core columns; the sender, relation, order, card and share fields are
        // left out.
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
