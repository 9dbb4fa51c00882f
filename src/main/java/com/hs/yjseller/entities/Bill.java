package com.hs.yjseller.entities;

public class Bill extends BaseEntities {
    private boolean selfBillType;
    private boolean redEnveBillType;
    private boolean wpDisBillType;
    private boolean friendsCollectionBillType;
    private boolean selfDisBillType;
    private boolean partnerBillType;
    private boolean purchaseRebateType;
    private boolean shareEarnRebateType;
    private boolean shareEarnOrderInfoType;
    private boolean withdrawalFeeType;
    private boolean colonelBillType;
    private String img;
    private String desc;
    private int orderBalanceNum;
    private String order_balance;
    private String create_time;
    private String task_name;
    private String message;
    private String statusStr;
    private String id;
    private String order_no;
    private String refund_no;
    private boolean noviceEarnType;
    private boolean refundType;
    private String status;
    private String date_type;
    private String bill_type;
    private int type;

    public boolean isSelfBillType() {
        return selfBillType;
    }

    public void setSelfBillType(boolean selfBillType) {
        this.selfBillType = selfBillType;
    }

    public boolean isRedEnveBillType() {
        return redEnveBillType;
    }

    public void setRedEnveBillType(boolean redEnveBillType) {
        this.redEnveBillType = redEnveBillType;
    }

    public boolean isWpDisBillType() {
        return wpDisBillType;
    }

    public void setWpDisBillType(boolean wpDisBillType) {
        this.wpDisBillType = wpDisBillType;
    }

    public boolean isFriendsCollectionBillType() {
        return friendsCollectionBillType;
    }

    public void setFriendsCollectionBillType(boolean friendsCollectionBillType) {
        this.friendsCollectionBillType = friendsCollectionBillType;
    }

    public boolean isSelfDisBillType() {
        return selfDisBillType;
    }

    public void setSelfDisBillType(boolean selfDisBillType) {
        this.selfDisBillType = selfDisBillType;
    }

    public boolean isPartnerBillType() {
        return partnerBillType;
    }

    public void setPartnerBillType(boolean partnerBillType) {
        this.partnerBillType = partnerBillType;
    }

    public boolean isPurchaseRebateType() {
        return purchaseRebateType;
    }

    public void setPurchaseRebateType(boolean purchaseRebateType) {
        this.purchaseRebateType = purchaseRebateType;
    }

    public boolean isShareEarnRebateType() {
        return shareEarnRebateType;
    }

    public void setShareEarnRebateType(boolean shareEarnRebateType) {
        this.shareEarnRebateType = shareEarnRebateType;
    }

    public boolean isShareEarnOrderInfoType() {
        return shareEarnOrderInfoType;
    }

    public void setShareEarnOrderInfoType(boolean shareEarnOrderInfoType) {
        this.shareEarnOrderInfoType = shareEarnOrderInfoType;
    }

    public boolean isWithdrawalFeeType() {
        return withdrawalFeeType;
    }

    public void setWithdrawalFeeType(boolean withdrawalFeeType) {
        this.withdrawalFeeType = withdrawalFeeType;
    }

    public boolean isColonelBillType() {
        return colonelBillType;
    }

    public void setColonelBillType(boolean colonelBillType) {
        this.colonelBillType = colonelBillType;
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

    public int getOrderBalanceNum() {
        return orderBalanceNum;
    }

    public void setOrderBalanceNum(int orderBalanceNum) {
        this.orderBalanceNum = orderBalanceNum;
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

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isNoviceEarnType() {
        return noviceEarnType;
    }

    public void setNoviceEarnType(boolean noviceEarnType) {
        this.noviceEarnType = noviceEarnType;
    }

    public boolean isRefundType() {
        return refundType;
    }

    public void setRefundType(boolean refundType) {
        this.refundType = refundType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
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
}
