/*
 * Static helpers that join an order's refund records to its line items, matching an item to a
 * refund when their sku_id values are equal. dealWithOrderList and dealWithOrder change the given
 * orders in place, attaching the first matching refund to each item. dealWithOrderRefundList
 * instead builds new orders, one per refund that matches an item, each holding a Gson copy of the
 * order header, that single item and that refund. dealWithOrderRefund narrows an order that
 * already carries a refund, or otherwise defers to the list version. The single-order methods wrap
 * the order in a one-element list and reuse the list methods.
 */
package com.hs.yjseller.utils;

import com.google.gson.Gson;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;

import java.util.ArrayList;
import java.util.List;

public final class OrderDataUtil {

    /**
     * 处理订单列表数据，将退款信息插入相应的订单明细中
     */
    public static List<OrderInfo> dealWithOrderList(List<OrderInfo> orderInfoList) {
        if (orderInfoList != null) {
            for (OrderInfo orderInfo : orderInfoList) {
                if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0
                        && orderInfo.getRefund_list() != null) {
                    for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                        // Items whose sku_id is empty per Util.isEmpty get no refund; the check
                        // also keeps the equals call below off a null sku_id.
                        if (!Util.isEmpty(orderDetail.getSku_id())) {
                            for (RefundInfo refundInfo : orderInfo.getRefund_list()) {
                                if (orderDetail.getSku_id().equals(refundInfo.getSku_id())) {
                                    orderDetail.setRefund_info(refundInfo);
                                    // Only the first refund with a matching sku_id is attached, so
                                    // later refunds for the same sku_id are ignored here.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return orderInfoList;
    }

    /**
     * 处理订单数据，将退款信息插入相应的订单明细中
     */
    public static OrderInfo dealWithOrder(OrderInfo orderInfo) {
        if (orderInfo != null) {
            List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
            orderInfoList.add(orderInfo);

            orderInfoList = dealWithOrderList(orderInfoList);

            if (orderInfoList != null && orderInfoList.size() != 0) {
                return orderInfoList.get(0);
            }
        }

        return null;
    }

    /**
     * 处理退款订单列表数据，将订单数据和退款信息一对一的生成订单数据
     */
    public static List<OrderInfo> dealWithOrderRefundList(List<OrderInfo> orderInfoList) {
        List<OrderInfo> orderRefundList = null;

        if (orderInfoList != null) {
            orderRefundList = new ArrayList<OrderInfo>();
            for (OrderInfo orderInfo : orderInfoList) {
                if (orderInfo != null) {
                    if (orderInfo.getRefund_list() != null && orderInfo.getRefund_list().size() != 0) {
                        if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                            for (RefundInfo refundInfo : orderInfo.getRefund_list()) {
                                // A fresh copy is needed per refund so each result carries its own
                                // refund_info; the copy's item and refund lists start out null.
                                OrderInfo refundOrderInfo = cloneOrderInfo(orderInfo);
                                if (refundOrderInfo != null) {
                                    for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                                        if (!Util.isEmpty(orderDetail.getSku_id())) {
                                            if (orderDetail.getSku_id().equals(refundInfo.getSku_id())) {
                                                List<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();
                                                // The new order's item list holds the original
                                                // OrderDetail object, not a copy, so the same detail
                                                // can be shared by several results.
                                                orderDetailList.add(orderDetail);

                                                refundOrderInfo.setOrder_details(orderDetailList);
                                                refundOrderInfo.setRefund_info(refundInfo);
                                                orderRefundList.add(refundOrderInfo);

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return orderRefundList;
    }

    /**
     * 处理退款订单数据，将订单数据和退款信息一对一的生成订单数据
     */
    public static OrderInfo dealWithOrderRefund(OrderInfo orderInfo) {
        if (orderInfo != null) {
            if (orderInfo.getRefund_info() != null) {
                if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                    RefundInfo refundInfo = orderInfo.getRefund_info();
                    List<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();
                    // keep only the first detail matching the refund; leave details untouched if none matches
                    for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                        if (!Util.isEmpty(orderDetail.getSku_id())) {
                            if (orderDetail.getSku_id().equals(refundInfo.getSku_id())) {
                                orderDetailList.add(orderDetail);
                                orderInfo.setOrder_details(orderDetailList);
                                break;
                            }
                        }
                    }
                }

                return orderInfo;
            } else {
                List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
                orderInfoList.add(orderInfo);

                orderInfoList = dealWithOrderRefundList(orderInfoList);
                if (orderInfoList != null && orderInfoList.size() != 0) {
                    return orderInfoList.get(0);
                }
            }

        }

        return null;
    }

    /**
     * Copies the order by a Gson round trip to JSON and back, so only fields Gson serializes
     * survive. Returns null when the JSON is empty, the copy has an empty order_no, or any
     * exception is thrown, which makes dealWithOrderRefundList skip that refund.
     */
    private static OrderInfo cloneOrderInfo(OrderInfo orderInfo) {
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(orderInfo);
            if (!Util.isEmpty(jsonStr)) {
                OrderInfo orderInfoNew = gson.fromJson(jsonStr, OrderInfo.class);
                if (orderInfoNew != null && !Util.isEmpty(orderInfoNew.getOrder_no())) {
                    // The copy's item and refund lists are cleared so the caller can set exactly
                    // one item and one refund on it.
                    orderInfoNew.setOrder_details(null);
                    orderInfoNew.setRefund_list(null);

                    return orderInfoNew;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
