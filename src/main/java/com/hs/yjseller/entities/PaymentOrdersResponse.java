package com.hs.yjseller.entities;

import java.util.List;

/**
 * State of a payment: its payment orders, the beginner-task reward it earned, the order detail
 * page and the order's extra and address data.
 */
public class PaymentOrdersResponse extends BaseEntities {

    private List<PaymentOrders> datalist;
    private EarnResultResponse xinshouzhuan;
    private String order_biz_detail_url;
    private OrderOtherInfo other_info;
    private AddressInfo orderAddressInfo;

    public List<PaymentOrders> getDatalist() {
        return datalist;
    }

    public EarnResultResponse getXinshouzhuan() {
        return xinshouzhuan;
    }

    public String getOrder_biz_detail_url() {
        return order_biz_detail_url;
    }

    public OrderOtherInfo getOther_info() {
        return other_info;
    }

    public AddressInfo getOrderAddressInfo() {
        return orderAddressInfo;
    }
}
