/*
 * Holds an order number, a refund number and an order type. The type has a getter but no setter in
 * this class, so code here never changes it from its default 0.
 */
package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

public class MdOrder implements Serializable {
    private String order_no = null;
    private String refundNo = null;
    /**
     * 1 a buyer order, 2 a seller order
     */
    private int md_order_type;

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

    public int getMd_order_type() {
        return md_order_type;
    }
}
