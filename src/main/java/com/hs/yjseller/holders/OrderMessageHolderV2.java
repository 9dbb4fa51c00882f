/*
 * Builds the same OrderMessageObject entries as OrderMessageHolder.parse, but from an
 * AllMessageObject already deserialized into typed beans instead of from raw JSON. Each Datalist
 * entry supplies the header fields, and its message bean supplies the display fields, refund
 * number, content rows (type "1"), image rows (type "2") and action items. Child rows are rebuilt
 * with the parent's message_id and message_type so they can be saved and looked up in the same way
 * as rows from the JSON path. A single instance, with one Gson used to re-serialize segue, is
 * handed out by getHolder.
 */
package com.hs.yjseller.holders;

import com.google.gson.Gson;
import com.hs.yjseller.entities.AllMessageObject;
import com.hs.yjseller.entities.Datalist;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageHolderV2 {
    private static OrderMessageHolderV2 holder;
    /**
     * Reused for every entry to turn the typed segue back into JSON text.
     */
    private Gson gson = new Gson();

    private OrderMessageHolderV2() {
    }

    public static OrderMessageHolderV2 getHolder() {
        if (holder == null) {
            holder = new OrderMessageHolderV2();
        }
        return holder;
    }

    /**
     * Returns an empty list when the input, its data or its datalist is null or empty; otherwise
     * entries keep the order of datalist.
     */
    public List<OrderMessageObject> parse(AllMessageObject allMessageObject) {
        List<OrderMessageObject> list = new ArrayList<>();
        if (allMessageObject != null && allMessageObject.getData() != null) {
            List<Datalist> datalists = allMessageObject.getData().getDatalist();
            if (datalists != null && datalists.size() > 0) {
                for (Datalist datalist : datalists) {
                    OrderMessageObject orderMessageObject = new OrderMessageObject();
                    orderMessageObject.setMessage_ctime(datalist.getMessage_ctime());
                    // The timestamp is derived from ctime with the same pattern as the JSON path,
                    // so both routes produce matching values.
                    long timestamp = DateParser.dateString2timestamp(orderMessageObject.getMessage_ctime(), "yyyy-MM-dd HH:mm:ss");
                    L.i("order -> timestamp:" + timestamp);
                    orderMessageObject.setMessage_timestamp(String.valueOf(timestamp));
                    orderMessageObject.setMessage_type(datalist.getMessage_type());
                    orderMessageObject.setMessage_id(datalist.getMessage_id());
                    orderMessageObject.setIs_read(datalist.getIs_read());
                    orderMessageObject.setShop_id(datalist.getShop_id());

                    // Entries with a null message are skipped entirely, unlike the JSON path,
                    // which still adds them with only header fields.
                    if (datalist.getMessage() != null) {
                        if (datalist.getMessage().getSegue() != null){
                            // segue comes as a typed object, so it is written back to JSON text to
                            // fit the String field on OrderMessageObject.
                            String segueString = gson.toJson(datalist.getMessage().getSegue());
                            orderMessageObject.setSegue(segueString);
                        }

                        orderMessageObject.setFooter(datalist.getMessage().getFooter());
                        orderMessageObject.setSubtitle(datalist.getMessage().getSubtitle());
                        orderMessageObject.setOrder_no(datalist.getMessage().getOrder_no());
                        orderMessageObject.setTitle(datalist.getMessage().getTitle());
                        orderMessageObject.setContent_type(datalist.getMessage().getContent_type());
                        orderMessageObject.setMd_order_type(datalist.getMessage().getMd_order_type());
                        orderMessageObject.setSell_shop_id(datalist.getMessage().getSell_shop_id());

                        // Unlike the JSON path, a missing other object just leaves refund_no unset
                        // instead of failing.
                        if (datalist.getMessage().getOther() != null) {
                            orderMessageObject.setRefund_no(datalist.getMessage().getOther().getRefund_no());
                        }
                        // Content beans are copied into fresh items rather than reused, so each
                        // carries the parent keys and the type "1" tag needed for storage and
                        // lookup.
                        List<OrderMessageItemObject> contentObjects = datalist.getMessage().getContent();
                        if (contentObjects != null && contentObjects.size() > 0) {
                            List<OrderMessageItemObject> itemObjects = new ArrayList<>();
                            for (OrderMessageItemObject contentObject : contentObjects) {
                                OrderMessageItemObject orderMessageItemObject = new OrderMessageItemObject();
                                orderMessageItemObject.setMessage_type(orderMessageObject.getMessage_type());
                                orderMessageItemObject.setMessage_id(orderMessageObject.getMessage_id());
                                orderMessageItemObject.setValue(contentObject.getValue());
                                orderMessageItemObject.setKey(contentObject.getKey());
                                orderMessageItemObject.setType("1");
                                L.d("parse:" + orderMessageItemObject.toString());
                                itemObjects.add(orderMessageItemObject);
                            }
                            orderMessageObject.setContentObjects(itemObjects);
                        }
                        // Image beans are copied the same way, keeping only url and title and
                        // tagged type "2".
                        List<OrderMessageItemObject> imgObjects = datalist.getMessage().getImg();
                        if (imgObjects != null && imgObjects.size() > 0) {
                            List<OrderMessageItemObject> itemObjects = new ArrayList<>();
                            for (OrderMessageItemObject imgObject : imgObjects) {
                                OrderMessageItemObject orderMessageItemObject = new OrderMessageItemObject();
                                orderMessageItemObject.setMessage_type(orderMessageObject.getMessage_type());
                                orderMessageItemObject.setMessage_id(orderMessageObject.getMessage_id());
                                orderMessageItemObject.setUrl(imgObject.getUrl());
                                orderMessageItemObject.setTitle(imgObject.getTitle());
                                orderMessageItemObject.setType("2");
                                L.d("parse:" + orderMessageItemObject.toString());
                                itemObjects.add(orderMessageItemObject);
                            }
                            orderMessageObject.setImgObjects(itemObjects);
                        }
                        // The bean's list is stored as is; an empty or null list leaves
                        // actionItems unset.
                        List<ActionItem> actionItemList = datalist.getMessage().getActionItems();
                        if (actionItemList != null && actionItemList.size() > 0) {
                            orderMessageObject.setActionItems(actionItemList);
                        }
                        list.add(orderMessageObject);
                    }
                }
            }
        }
        return list;
    }

}
