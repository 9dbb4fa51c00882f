package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

public class MdOrder implements Serializable {
    private String order_no = null;
    private String refundNo = null;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }
}
