/*
 * Holds one refund record as text fields and derives state checks, formatted money and a buyer
 * countdown from them. The is... checks and set... methods compare or assign the STATUS_ constants
 * against refund_status, so a local state change shows in every later check. The countdown runs
 * from getFriendlyTipTxt through getBuyerRefundStatusTipTxt and getAutoProcessLeftMillis to
 * getAutoProcessTime. It falls back from auto_process_time to the first StatusInfo step and
 * measures from the server's current_time rather than the device clock. Money and freight are
 * parsed or formatted on each call, never cached.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Refund (after-sale) of an order or order line. refund_status: 0 waiting for the seller, 1
 * waiting for the returned goods, 2 goods returned and refund pending, 3 refunded, 4 rejected, 5
 * closed, 6 canceled, 7 agreed and refund pending. refund_type: 0 refund only, 1 return goods and
 * refund.
 */
public class RefundInfo extends BaseEntities {

    private String refund_no;
    private String wp_refund_no;
    private String order_no;
    private String sku_id;
    private String goods_id;
    private String goods_type;
    private String sell_shop_id;
    private String address_id;
    private String mode;
    /**
     * refund_status holds the text codes of the STATUS_ constants, so a value such as "00" or " 0"
     * matches no check.
     */
    private String refund_status;
    private String refund_type;
    /**
     * Amounts such as refund_balance and trans_amount stay text and are formatted through MathUtil
     * only when read.
     */
    private String refund_balance;
    private String refund_reason;
    private String refund_remark;
    private String refund_voucher; // JSON array of image urls
    private String reject_reason;
    /**
     * Only getRefundFreight parses this field; getRefund_freight returns the raw text, null
     * included.
     */
    private String refund_freight;
    private String trans_amount;
    private String create_time;
    private String confirm_time;
    private String refund_time;
    private String finish_refund_time;
    private String close_time;
    private String delivery_time;
    private String delivery_refuse_time;
    private String delivery_status;
    private String order_delivery_status;
    private String delivery_no;
    private String delivery_company_code;
    private String delivery_company_name;
    private String delivery_company_logo;
    private String current_time; // server time, "yyyy-MM-dd HH:mm:ss"
    private String tips; // tip shown to the buyer; the countdown to auto_process_time follows it
    private String auto_process_time; // when the current step is processed automatically
    private StatusInfo status_info;

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public String getWp_refund_no() {
        return wp_refund_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setSell_shop_id(String sell_shop_id) {
        this.sell_shop_id = sell_shop_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public void setRefund_balance(String refund_balance) {
        this.refund_balance = refund_balance;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_remark() {
        return refund_remark;
    }

    public void setRefund_remark(String refund_remark) {
        this.refund_remark = refund_remark;
    }

    public void setRefund_voucher(String refund_voucher) {
        this.refund_voucher = refund_voucher;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getRefund_freight() {
        return refund_freight;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public String getFinish_refund_time() {
        return finish_refund_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getDelivery_refuse_time() {
        return delivery_refuse_time;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public String getOrder_delivery_status() {
        return order_delivery_status;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    public void setDelivery_no(String delivery_no) {
        this.delivery_no = delivery_no;
    }

    public String getDelivery_company_code() {
        return delivery_company_code;
    }

    public void setDelivery_company_code(String delivery_company_code) {
        this.delivery_company_code = delivery_company_code;
    }

    public String getDelivery_company_name() {
        return delivery_company_name;
    }

    public void setDelivery_company_name(String delivery_company_name) {
        this.delivery_company_name = delivery_company_name;
    }

    public String getDelivery_company_logo() {
        return delivery_company_logo;
    }

    public void setDelivery_company_logo(String delivery_company_logo) {
        this.delivery_company_logo = delivery_company_logo;
    }

    public String getCurrent_time() {
        return current_time;
    }

    /**
     * Changing this shifts the countdown, because getAutoProcessLeftMillis measures from this
     * value and not from the device clock.
     */
    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAuto_process_time() {
        return auto_process_time;
    }

    public StatusInfo getStatus_info() {
        return status_info;
    }

    /**
     * Status "3" (refunded) has no constant or check here, so a refunded record answers false to
     * every is... status check below.
     */
    public static final String STATUS_BE_CONFIRMED = "0";
    public static final String STATUS_BE_RETURNED = "1";
    public static final String STATUS_BE_PENDING_REFUND = "2";
    public static final String STATUS_REJECTED = "4";
    public static final String STATUS_CLOSED = "5";
    public static final String STATUS_CANCELED = "6";
    public static final String STATUS_AGREED_BE_REFUND = "7";

    /**
     * If either time does not parse against this pattern, getAutoProcessLeftMillis returns -1 and
     * no countdown is shown.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public boolean isBeConfirmed() {
        return STATUS_BE_CONFIRMED.equals(refund_status);
    }

    /**
     * The set... methods change only the local refund_status; nothing here informs the server.
     */
    public void setBeConfirmed() {
        refund_status = STATUS_BE_CONFIRMED;
    }

    public boolean isBeReturned() {
        return STATUS_BE_RETURNED.equals(refund_status);
    }

    public boolean isBePendingRefund() {
        return STATUS_BE_PENDING_REFUND.equals(refund_status);
    }

    public void setBePendingRefund() {
        refund_status = STATUS_BE_PENDING_REFUND;
    }

    public boolean isRejected() {
        return STATUS_REJECTED.equals(refund_status);
    }

    public void setRejected() {
        refund_status = STATUS_REJECTED;
    }

    public boolean isRefundClosed() {
        return STATUS_CLOSED.equals(refund_status);
    }

    public boolean isRefundCanceled() {
        return STATUS_CANCELED.equals(refund_status);
    }

    public void setRefundCanceled() {
        refund_status = STATUS_CANCELED;
    }

    public boolean isAgreedBeRefund() {
        return STATUS_AGREED_BE_REFUND.equals(refund_status);
    }

    public void setAgreedBeRefund() {
        refund_status = STATUS_AGREED_BE_REFUND;
    }

    /**
     * A null or unknown refund_type makes both type checks false.
     */
    public boolean isRefundOnlyType() {
        return "0".equals(refund_type);
    }

    public boolean isReGoodsRefundType() {
        return "1".equals(refund_type);
    }

    /**
     * Voucher image urls; never null.
     */
    public List<String> getRefundVouchers() {
        // refund_voucher is handed over on every call, so a value set through setRefund_voucher
        // shows on the next read.
        return getJsonStringList(refund_voucher);
    }

    public float getRefundFreight() {
        try {
            // Catching Exception covers both cases: Float.parseFloat throws NullPointerException
            // on null and NumberFormatException on text like "" or "abc", and both give 0. For
            // example, "12.5" gives 12.5f.
            return Float.parseFloat(refund_freight);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFormatRefundBalance() {
        return MathUtil.getFormatMoney(refund_balance);
    }

    public String getTransAmountStr() {
        return MathUtil.getFormatMoney(trans_amount);
    }

    public boolean isNeedFriendlyTip() {
        // Only the tip decides this. A countdown with an empty tip never makes it true.
        return !Util.isEmpty(tips);
    }

    /**
     * The tip followed by the time left until the automatic processing; the tip alone once that
     * time has passed.
     */
    public String getFriendlyTipTxt() {
        // A null tip becomes "", so the result is only the countdown. When the countdown is empty
        // as well, the result is "".
        return (tips == null ? "" : tips) + getBuyerRefundStatusTipTxt();
    }

    /**
     * Time at which the current step is processed automatically: auto_process_time, else that of
     * the newest status step; null when neither is known.
     */
    private String getAutoProcessTime() {
        // A non-empty auto_process_time wins over the status history, even when the history holds
        // a different time.
        if (!Util.isEmpty(auto_process_time)) {
            return auto_process_time;
        }
        // Each of the three checks guards the get(0) below. A missing status_info, a missing list
        // or an empty list gives null instead of an exception.
        if (status_info == null || status_info.getMessage() == null || status_info.getMessage().isEmpty()) {
            return null;
        }
        // Only index 0 is read. If that step has no auto_process_time, the result is null or empty
        // even when older steps have one.
        return status_info.getMessage().get(0).getAuto_process_time();
    }

    /**
     * Milliseconds from current_time to the automatic processing, or -1 when either time is
     * missing or unreadable.
     */
    private long getAutoProcessLeftMillis() {
        String autoTime = getAutoProcessTime();
        // Both times come from the server and are parsed with the same format and zone, so the
        // device clock plays no part.
        if (Util.isEmpty(autoTime) || Util.isEmpty(current_time)) {
            return -1;
        }
        // A new SimpleDateFormat is made on each call because its instances keep internal parse
        // state and must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            // For example, an automatic time 1 day, 2 hours, 3 minutes and 4 seconds after
            // current_time gives 93784000 ms. A negative result means the time has already passed.
            return format.parse(autoTime).getTime() - format.parse(current_time).getTime();
        } catch (ParseException e) {
            // An unreadable time gives the same -1 as a missing one, so callers cannot tell the
            // two apart.
            return -1;
        }
    }

    /**
     * True while the automatic processing time is still ahead of current_time.
     */
    public boolean isNormalAutoProcessTime() {
        // Zero counts as passed, so an automatic time equal to current_time is already not normal.
        return getAutoProcessLeftMillis() > 0;
    }

    /**
     * Countdown shown to the buyer until the step is processed automatically, such as
     * "还剩1天2时3分4秒"; empty once the time has passed or when it is unknown.
     */
    public String getBuyerRefundStatusTipTxt() {
        long left = getAutoProcessLeftMillis();
        // This one test covers both cases: the -1 from a missing or unreadable time, and any
        // difference of zero or less.
        if (left <= 0) {
            return "";
        }
        // Integer division drops the leftover milliseconds, so 93784999 ms becomes 93784 s and the
        // seconds shown never round up.
        long seconds = left / 1000;
        // Tracing 93784 s: days 1; hours 93784 % 86400 = 7384, then /3600 = 2; minutes 93784 %
        // 3600 = 184, then /60 = 3; secs 4.
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder sb = new StringBuilder("还剩");
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are printed whenever days are, even as 0, so 86405 s shows 还剩1天0时0分5秒. Under an
        // hour both are dropped, so 65 s shows 还剩1分5秒.
        if (days > 0 || hours > 0) {
            sb.append(hours).append("时");
        }
        // Minutes and seconds are always printed, so exactly one hour shows 还剩1时0分0秒 and one
        // second shows 还剩0分1秒.
        sb.append(minutes).append("分").append(secs).append("秒");
        return sb.toString();
    }

    /**
     * Status title and the history of status steps, newest first.
     */
    public static class StatusInfo extends BaseEntities {

        private String status;
        /**
         * message may be null or empty; getAutoProcessTime checks both before reading its first
         * element.
         */
        private List<RefundStatusMessage> message;

        public String getStatus() {
            return status;
        }

        public List<RefundStatusMessage> getMessage() {
            return message;
        }
    }
}
