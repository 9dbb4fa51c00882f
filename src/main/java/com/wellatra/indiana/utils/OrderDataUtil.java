/*
 * Reshapes server order data around refunds, matching each RefundInfo to an order line by sku_id.
 * dealWithOrderList attaches the matching refund to each OrderDetail in place.
 * dealWithOrderRefundList instead turns every refund into a separate OrderInfo that carries only
 * its one matching detail. The single-order methods wrap an order in a one-element list and reuse
 * these. Copies for the refund view come from a Gson round trip in cloneOrderInfo, which strips
 * the details and refund list so the caller can fill them.
 */
package com.wellatra.indiana.utils;

import com.google.gson.Gson;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 订单数据处理方法
 */
public final class OrderDataUtil {

    /**
     * 处理订单列表数据
     *
     * @param orderInfoList 返回的原始订单列表数据
     * @return 处理后的订单列表数据
     * @desciption 1:将原始订单退单详情的RefundInfo中的退单商品相关信息赋给订单商品列表中对应的订单商品(若sku_id相同的话)
     */
    public static List<OrderInfo> dealWithOrderList(List<OrderInfo> orderInfoList) {
        //原始订单列表中单个订单，为方便理解， 称为order
        //order原始订单详情中某个订单商品，为方便理解， 称为orderDetail
        //order原始订单详情中某个退单商品，为方便理解， 称为refundInfo
        if (orderInfoList != null) {
            //遍历订单列表
            for (OrderInfo order : orderInfoList) {
                // Orders with no details or a null refund list are left as they are; an empty
                // refund list just makes the inner loop do nothing.
                if (order.getOrder_details() != null && order.getOrder_details().size() != 0
                        && order.getRefund_list() != null) {
                    //遍历某个订单的订单详情
                    for (OrderDetail orderDetail : order.getOrder_details()) {
                        // Lines without a sku id cannot be matched and keep whatever refund info
                        // they already had.
                        if (!Util.isEmpty(orderDetail.getSku_id())) {

                            for (RefundInfo refundInfo : order.getRefund_list()) {
                                //若存在退单商品对应的订单商品
                                if (orderDetail.getSku_id().equals(refundInfo.getSku_id())) {
                                    //将原始订单详情的RefundInfo中的退单商品相关信息赋给订单商品
                                    orderDetail.setRefund_info(refundInfo);
                                    // Only the first refund with the same sku is attached; later
                                    // refunds for that sku are ignored.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same list instance is returned, changed in place; null in gives null out.
        return orderInfoList;
    }

    /**
     * 处理订单列表数据
     *
     * @param orderInfo 返回的原始订单列表数据
     * @return 处理后的订单列表数据
     * @desciption 1:将原始订单退单详情的RefundInfo中的退单商品相关信息赋给订单商品列表中对应的订单商品(若sku_id相同的话)
     */
    public static OrderInfo dealWithOrder(OrderInfo orderInfo) {
        if (orderInfo != null) {
            List<OrderInfo> orderInfoList = new ArrayList<>();
            orderInfoList.add(orderInfo);

            // dealWithOrderList returns the list it was given, so this yields the same orderInfo
            // object, now with its refunds attached; null input returns null.
            orderInfoList = dealWithOrderList(orderInfoList);
            if (orderInfoList != null && orderInfoList.size() != 0) {
                orderInfo = orderInfoList.get(0);
            } else {
                orderInfo = null;
            }
        } else {
            orderInfo = null;
        }
        return orderInfo;
    }

    /**
     * 处理原始订单详情列表的RefundInfo数据，将其处理成相同格式的OrderInfo，以便于普通订单列表统一处理列表展示
     *
     * @param orderInfoList 返回的原始订单列表数据
     * @return 处理后的订单列表数据
     * @desciption 1: 将原始订单List，循环遍历处理为refundList的个数的订单list
     */
    public static List<OrderInfo> dealWithOrderRefundList(List<OrderInfo> orderInfoList) {
        //原始订单列表中单个订单，为方便理解， 称为order
        //order原始订单详情中某个订单商品，为方便理解， 称为orderDetail
        //order原始订单详情中某个退单商品，为方便理解， 称为refundInfo
        List<OrderInfo> returnList = null;

        // Null input gives null, while a non-null list gives a new list, possibly empty.
        if (orderInfoList == null) {
            returnList = null;
        } else {
            returnList = new ArrayList<>();
            //遍历原始订单列表
            for (OrderInfo order : orderInfoList) {
                //判断原始订单信息、退单列表及订单详情列是否为空
                if (order != null && order.getRefund_list() != null && order.getRefund_list().size() != 0
                        && order.getOrder_details() != null && order.getOrder_details().size() != 0) {
                    //遍历某个订单的所有退单
                    for (RefundInfo refundInfo : order.getRefund_list()) {
                        //备份订单信息，用于脱离与原始订单的联系
                        OrderInfo cloneOrderInfo = cloneOrderInfo(order);
                        // A refund is skipped when cloning fails, for example for an order with an
                        // empty order_no.
                        if (cloneOrderInfo != null) {
                            //遍历订单详情
                            for (OrderDetail orderDetail : order.getOrder_details()) {
                                // Example: details with skus A, B and C and refunds for A and C
                                // give two entries, one holding detail A with refund A and one
                                // holding detail C with refund C. A refund whose sku matches no
                                // detail adds nothing.
                                if (!Util.isEmpty(orderDetail.getSku_id()) && (orderDetail.getSku_id().equals(refundInfo.getSku_id()))) {
                                    //将退单对应的订单详情放置于列表
                                    List<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();
                                    // The OrderDetail object itself is shared with the source
                                    // order, not copied, so changes to it show in both.
                                    orderDetailList.add(orderDetail);
                                    cloneOrderInfo.setOrder_details(orderDetailList);
                                    cloneOrderInfo.setRefund_info(refundInfo);
                                    returnList.add(cloneOrderInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * 处理原始订单详情列表的RefundInfo数据，将其处理成相同格式的OrderInfo，以便于普通订单列表统一处理列表展示
     *
     * @param orderInfo 返回的原始订单列表数据
     * @return 处理后的订单列表数据
     * @desciption 1: 将原始订单List，循环遍历处理为refundList的个数的订单list
     */
    public static OrderInfo dealWithOrderRefund(OrderInfo orderInfo) {
        //原始订单详情中某个订单商品，为方便理解， 称为orderDetail
        //原始订单详情中某个退单商品，为方便理解， 称为refundInfo

        //判断原始订单详情是否为空
        if (orderInfo != null) {
            //判断RefundInfo是否为空
            if (orderInfo.getRefund_info() != null) {
                //判断订单详情是否为空
                if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                    // An order that already has a single refund is narrowed in place to the detail
                    // with the refund's sku; if none matches, its details stay unchanged.
                    RefundInfo refundInfo = orderInfo.getRefund_info();
                    List<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();
                    //遍历该订单的订单详情列表
                    for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                        if (!Util.isEmpty(orderDetail.getSku_id()) && (orderDetail.getSku_id().equals(refundInfo.getSku_id()))) {
                            //将退单对应的订单详情放置于接口原有的订单详情list
                            orderDetailList.add(orderDetail);
                            orderInfo.setOrder_details(orderDetailList);
                            break;
                        }
                    }
                }
            } else {
                List<OrderInfo> orderInfoList = new ArrayList<>();
                orderInfoList.add(orderInfo);
                // Without a refund_info, the result is the entry for the first refund in
                // refund_list that matches a detail, or null if none matches.
                List<OrderInfo> orderRefundInfoList = dealWithOrderRefundList(orderInfoList);

                if (orderRefundInfoList != null && orderRefundInfoList.size() != 0) {
                    orderInfo = orderRefundInfoList.get(0);
                } else {
                    orderInfo = null;
                }
            }
        } else {
            orderInfo = null;
        }
        return orderInfo;
    }

    /**
     * Serializing to JSON and parsing back builds a fresh object from the fields Gson serializes;
     * any exception is printed and turns into null.
     */
    private static OrderInfo cloneOrderInfo(OrderInfo orderInfo) {
        try {
            Gson gson = new Gson();
            String rawJsonString = gson.toJson(orderInfo);
            if (!Util.isEmpty(rawJsonString)) {
                orderInfo = gson.fromJson(rawJsonString, OrderInfo.class);
                // A copy without an order_no is rejected. The clone's details and refund list are
                // cleared so the caller sets exactly one of each.
                if (orderInfo != null && !Util.isEmpty(orderInfo.getOrder_no())) {
                    orderInfo.setOrder_details(null);
                    orderInfo.setRefund_list(null);
                    return orderInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
