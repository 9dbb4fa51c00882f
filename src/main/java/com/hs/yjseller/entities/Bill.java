/*
 * Models one bill as the string fields received plus an int type, with helpers that derive a
 * number and classify the record. getOrderBalanceNum parses order_balance and isRefundType keys
 * off refund_no. Each is*Type method is an exact, case-sensitive match of bill_type against one
 * constant, so a null or unknown bill_type makes all twelve false. None of these helpers reads
 * type, status or date_type.
 */
package com.hs.yjseller.entities;

/**
 * One bill (income or expense line) of the wallet. bill_type says what the money came from; the is*Type checks compare it with the BILL_TYPE_* codes.
 */
public class Bill extends BaseEntities {
    /**
     * The codes are strings compared with String.equals, so a bill_type of "01" or " 1" matches no
     * constant, and the number 1 must arrive as the text "1".
     */
    public static final String BILL_TYPE_SELF = "1";//自营订单
    public static final String BILL_TYPE_RED_ENVELOPE = "2";//红包
    public static final String BILL_TYPE_WP_DIS = "3";//分销订单
    public static final String BILL_TYPE_FRIENDS_COLLECTION = "4";//好友代收
    public static final String BILL_TYPE_SELF_DIS = "5";//自营分销
    public static final String BILL_TYPE_PARTNER = "6";//合伙人
    public static final String BILL_TYPE_PURCHASE_REBATE = "7";//采购返利
    public static final String BILL_TYPE_SHARE_EARN_REBATE = "8";//分享赚返利
    public static final String BILL_TYPE_SHARE_EARN_ORDER_INFO = "9";//分享赚订单
    public static final String BILL_TYPE_WITHDRAWAL_FEE = "10";//提现手续费
    public static final String BILL_TYPE_COLONEL = "11";//赏金团队
    public static final String BILL_TYPE_NOVICE_EARN = "12";//新手任务

    private String id;
    private String bill_type;
    /**
     * Separate from bill_type: it is an int that reads 0 until set, and no is*Type check looks at
     * it.
     */
    private int type;//请求的账单类型
    private String status;
    private String statusStr;
    private String date_type;
    private String img;
    private String desc;
    private String task_name;
    private String message;
    private String order_balance;
    private String create_time;
    private String order_no;
    private String refund_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_balance() {
        return order_balance;
    }

    public void setOrder_balance(String order_balance) {
        this.order_balance = order_balance;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    /**
     * order_balance as a number; 0 when missing or not a number.
     */
    public float getOrderBalanceNum() {
        // Float.parseFloat throws NullPointerException for a null order_balance and
        // NumberFormatException for text like "" or "abc"; catching Exception turns both into 0.
        // For example "12.50" gives 12.5f and "-3" gives -3.0f, so a negative balance survives the
        // parse.
        try {
            return Float.parseFloat(order_balance);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A bill that carries a refund number belongs to a refund.
     */
    public boolean isRefundType() {
        // The null test comes first so a missing refund_no gives false instead of throwing; ""
        // also gives false, but a blank " " counts as a refund.
        return refund_no != null && refund_no.length() > 0;
    }

    public boolean isSelfBillType() {
        // Calling equals on the constant keeps a null bill_type from throwing; every is*Type check
        // below uses the same order.
        return BILL_TYPE_SELF.equals(bill_type);
    }

    public boolean isRedEnveBillType() {
        return BILL_TYPE_RED_ENVELOPE.equals(bill_type);
    }

    public boolean isWpDisBillType() {
        return BILL_TYPE_WP_DIS.equals(bill_type);
    }

    public boolean isFriendsCollectionBillType() {
        return BILL_TYPE_FRIENDS_COLLECTION.equals(bill_type);
    }

    public boolean isSelfDisBillType() {
        return BILL_TYPE_SELF_DIS.equals(bill_type);
    }

    public boolean isPartnerBillType() {
        return BILL_TYPE_PARTNER.equals(bill_type);
    }

    public boolean isPurchaseRebateType() {
        return BILL_TYPE_PURCHASE_REBATE.equals(bill_type);
    }

    public boolean isShareEarnRebateType() {
        return BILL_TYPE_SHARE_EARN_REBATE.equals(bill_type);
    }

    public boolean isShareEarnOrderInfoType() {
        return BILL_TYPE_SHARE_EARN_ORDER_INFO.equals(bill_type);
    }

    public boolean isWithdrawalFeeType() {
        // "10" is matched whole, so it never counts as BILL_TYPE_SELF even though it starts with
        // "1".
        return BILL_TYPE_WITHDRAWAL_FEE.equals(bill_type);
    }

    public boolean isColonelBillType() {
        return BILL_TYPE_COLONEL.equals(bill_type);
    }

    public boolean isNoviceEarnType() {
        return BILL_TYPE_NOVICE_EARN.equals(bill_type);
    }
}
