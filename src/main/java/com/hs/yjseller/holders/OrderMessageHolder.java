/*
 * Converts an order-message server response into OrderMessageObject entries, stores them across
 * three tables, and rebuilds them from storage. parse walks data.datalist, copying each entry's
 * header fields and its nested message block. It turns the message's content and img arrays into
 * OrderMessageItemObject children tagged type "1" and "2", each carrying the parent's message_id
 * and message_type. save writes parents through OrderMessageOperation and children through the
 * content and image operations, optionally emptying all three tables first. list and listPage read
 * parents back and reattach children by querying with that same message_id and message_type pair,
 * so those fields must be set before children are built.
 */
package com.hs.yjseller.holders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.database.operation.OrderMessageContentOperation;
import com.hs.yjseller.database.operation.OrderMessageImgOperation;
import com.hs.yjseller.database.operation.OrderMessageOperation;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessageHolder {
    /**
     * Shared instance, created lazily by getHolder; the private constructor keeps other code from
     * making more.
     */
    private static OrderMessageHolder holder;

    /**
     * Returns the messages in data.datalist in server order. A JSONException anywhere, such as a
     * missing data key or a datalist that is neither an empty string nor an array, is printed, and
     * the entries built so far are returned, possibly none.
     */
    public List<OrderMessageObject> parse(JSONObject jsonObject) {
        List<OrderMessageObject> list = new ArrayList<>();
        try {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // datalist may arrive as an empty string rather than an array; that case, like an
            // absent key, yields an empty list instead of a getJSONArray failure.
            if (dataObject.has("datalist") && !dataObject.get("datalist").equals("")) {
                JSONArray jsonArray = dataObject.getJSONArray("datalist");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderMessageObject orderMessageObject = new OrderMessageObject();
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        if (itemObject.has("message_ctime")) {
                            orderMessageObject.setMessage_ctime(itemObject.getString("message_ctime"));
                            // Both the raw ctime text and an epoch value derived with the pattern
                            // yyyy-MM-dd HH:mm:ss are kept, the latter stored as a string.
                            long timestamp = DateParser.dateString2timestamp(itemObject.getString("message_ctime"), "yyyy-MM-dd HH:mm:ss");
                            L.i("order -> timestamp:" + timestamp);
                            orderMessageObject.setMessage_timestamp(String.valueOf(timestamp));
                        }
                        if (itemObject.has("message_type")) {
                            orderMessageObject.setMessage_type(itemObject.getString("message_type"));
                        }
                        if (itemObject.has("message_id")) {
                            orderMessageObject.setMessage_id(itemObject.getString("message_id"));
                        }
                        if (itemObject.has("is_read")) {
                            orderMessageObject.setIs_read(itemObject.getString("is_read"));
                        }
                        if (itemObject.has("shop_id")) {
                            orderMessageObject.setShop_id(itemObject.getString("shop_id"));
                        }
                        // Stays null when the item has no message block, so every message-derived
                        // field below is guarded on it and simply left unset.
                        JSONObject messageObject = null;
                        if (itemObject.has("message")) {
                            messageObject = itemObject.getJSONObject("message");
                            if (messageObject.has("segue")) {
                                orderMessageObject.setSegue(messageObject.getString("segue"));
                            }
                        }
                        if (messageObject != null && messageObject.has("footer")) {
                            orderMessageObject.setFooter(messageObject.getString("footer"));
                        }
                        if (messageObject != null && messageObject.has("subtitle")) {
                            orderMessageObject.setSubtitle(messageObject.getString("subtitle"));
                        }
                        if (messageObject != null && messageObject.has("order_no")) {
                            orderMessageObject.setOrder_no(messageObject.getString("order_no"));
                        }
                        if (messageObject != null && messageObject.has("other")) {
                            // Only refund_no is read from the other object; if other is present
                            // without refund_no, getString throws and the outer catch ends the
                            // whole parse, dropping this and all later entries.
                            orderMessageObject.setRefund_no(messageObject.getJSONObject("other").getString("refund_no"));
                        }
                        if (messageObject != null && messageObject.has("title")) {
                            orderMessageObject.setTitle(messageObject.getString("title"));
                        }
                        if (messageObject != null && messageObject.has("content_type")) {
                            orderMessageObject.setContent_type(messageObject.getString("content_type"));
                        }
                        if (messageObject != null && messageObject.has("md_order_type")) {
                            orderMessageObject.setMd_order_type(messageObject.getString("md_order_type"));
                        }
                        if (messageObject != null && messageObject.has("sell_shop_id")) {
                            orderMessageObject.setSell_shop_id(messageObject.getString("sell_shop_id"));
                        }
                        // content, like datalist, may be an empty string; only a non-empty array
                        // produces child rows, otherwise contentObjects is left unset.
                        if (messageObject != null
                                && messageObject.has("content")
                                && !messageObject.get("content").equals("")) {

                            JSONArray itemArray = messageObject.getJSONArray("content");
                            if (itemArray.length() > 0) {
                                List<OrderMessageItemObject> itemObjects = new ArrayList<>();
                                for (int j = 0; j < itemArray.length(); j++) {
                                    JSONObject item = itemArray.getJSONObject(j);
                                    OrderMessageItemObject orderMessageItemObject = new OrderMessageItemObject();
                                    // Children copy the parent's message_type and message_id,
                                    // which list and listPage later pass to queryByIds to find
                                    // them again, so the parent fields must already be filled in
                                    // here.
                                    orderMessageItemObject.setMessage_type(orderMessageObject.getMessage_type());
                                    orderMessageItemObject.setMessage_id(orderMessageObject.getMessage_id());
                                    if (item.has("value")) {
                                        orderMessageItemObject.setValue(item.getString("value"));
                                    }
                                    if (item.has("key")) {
                                        orderMessageItemObject.setKey(item.getString("key"));
                                    }
                                    // Type "1" marks key/value content rows, as opposed to "2" for
                                    // image rows below.
                                    orderMessageItemObject.setType("1");
                                    L.d("parse:" + orderMessageItemObject.toString());
                                    itemObjects.add(orderMessageItemObject);
                                }
                                orderMessageObject.setContentObjects(itemObjects);
                            }
                        }

                        if (messageObject != null
                                && messageObject.has("actionItems")
                                && !messageObject.get("actionItems").equals("")) {
                            JSONArray itemArray = messageObject.getJSONArray("actionItems");
                            if (itemArray.length() > 0) {
                                // actionItems are handed to Gson as JSON text instead of being
                                // read field by field; if Gson fails, the exception is printed and
                                // null is stored as the action list.
                                List<ActionItem> actionItemList = null;
                                L.v("=itemArray===============>  "+itemArray.toString());
                                String actionItemsJson=itemArray.toString();
                                try {

                                    actionItemList= new Gson().fromJson(actionItemsJson, new TypeToken<List<ActionItem>>(){}.getType());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                orderMessageObject.setActionItems(actionItemList);
                            }
                        }


                        // Image entries keep only url and title and go into imgObjects, separate
                        // from contentObjects, so the two kinds can be saved to their own tables.
                        if (messageObject != null
                                && messageObject.has("img")
                                && !messageObject.get("img").equals("")) {
                            JSONArray itemArray = messageObject.getJSONArray("img");
                            if (itemArray.length() > 0) {
                                List<OrderMessageItemObject> itemObjects = new ArrayList<>();
                                for (int j = 0; j < itemArray.length(); j++) {
                                    JSONObject item = itemArray.getJSONObject(j);
                                    OrderMessageItemObject orderMessageItemObject = new OrderMessageItemObject();
                                    orderMessageItemObject.setMessage_type(orderMessageObject.getMessage_type());
                                    orderMessageItemObject.setMessage_id(orderMessageObject.getMessage_id());
                                    if (item.has("url")) {
                                        orderMessageItemObject.setUrl(item.getString("url"));
                                    }
                                    if (item.has("title")) {
                                        orderMessageItemObject.setTitle(item.getString("title"));
                                    }
                                    orderMessageItemObject.setType("2");
                                    itemObjects.add(orderMessageItemObject);
                                }
                                orderMessageObject.setImgObjects(itemObjects);
                            }
                        }
                        L.d("list add order : " + orderMessageObject.getMessage_timestamp());
                        // Each datalist entry is added whether or not it had a message block; such
                        // entries carry only the header fields.
                        list.add(orderMessageObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * With add false, all three tables are emptied first, so storage ends up holding only this
     * list; with add true, rows are added or updated in place. A null or empty list does nothing,
     * not even the clearing.
     */
    public void save(boolean add, List<OrderMessageObject> list) {
        if (list != null && list.size() > 0) {
            OrderMessageOperation orderMessageOperation =
                    new OrderMessageOperation();
            OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
            OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
            if (!add) {
                orderMessageOperation.clearTable();
                orderMessageItemOperation.clearTable();
                orderMessageImgOperation.clearTable();
            }
            // Parent rows are written in one batch before any of their children.
            orderMessageOperation.addOrUpdateList(list);
            for (int i = 0; i < list.size(); i++) {
                OrderMessageObject object = list.get(i);
                // Each parent's content rows go through the content-table operation and its image
                // rows through the image-table operation.
                if (object.getContentObjects() != null
                        && object.getContentObjects().size() > 0) {
                    for (int j = 0; j < object.getContentObjects().size(); j++) {
                        orderMessageItemOperation.addOrUpdateList(object.getContentObjects());
                    }
                }
                if (object.getImgObjects() != null
                        && object.getImgObjects().size() > 0) {

                    for (int j = 0; j < object.getImgObjects().size(); j++) {
                        orderMessageImgOperation.addOrUpdateList(object.getImgObjects());
                    }
                }
            }
        }
    }

    /**
     * Loads every stored parent and reattaches its content and image rows by message_id and
     * message_type; returns an empty list when listAll yields null.
     */
    public List<OrderMessageObject> list() {
        List<OrderMessageObject> list = new ArrayList<>();
        OrderMessageOperation orderMessageOperation =
                new OrderMessageOperation();
        OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
        OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
        List<OrderMessageObject> query_list = orderMessageOperation
                .listAll();
        if (query_list != null) {
            for (int i = 0; i < query_list.size(); i++) {
                OrderMessageObject orderMessageObject = query_list.get(i);
                List<OrderMessageItemObject> contents = orderMessageItemOperation.queryByIds(orderMessageObject.getMessage_id(), orderMessageObject.getMessage_type());
                orderMessageObject.setContentObjects(contents);
                List<OrderMessageItemObject> imgs = orderMessageImgOperation.queryByIds(orderMessageObject.getMessage_id(), orderMessageObject.getMessage_type());
                orderMessageObject.setImgObjects(imgs);
                list.add(orderMessageObject);
            }
        }
        return list;
    }

    /**
     * Same reassembly as list, but for the single page that queryPage returns; page size and
     * numbering are decided by OrderMessageOperation.
     */
    public List<OrderMessageObject> listPage(int page) {
        List<OrderMessageObject> list = new ArrayList<>();
        OrderMessageOperation orderMessageOperation =
                new OrderMessageOperation();
        OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
        OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
        List<OrderMessageObject> query_list = orderMessageOperation
                .queryPage(page);
        for (int i = 0; i < query_list.size(); i++) {
            OrderMessageObject orderMessageObject = query_list.get(i);
            List<OrderMessageItemObject> contents = orderMessageItemOperation.queryByIds(orderMessageObject.getMessage_id(), orderMessageObject.getMessage_type());
            orderMessageObject.setContentObjects(contents);
            List<OrderMessageItemObject> imgs = orderMessageImgOperation.queryByIds(orderMessageObject.getMessage_id(), orderMessageObject.getMessage_type());
            orderMessageObject.setImgObjects(imgs);
            list.add(orderMessageObject);
        }
        return list;
    }

    private OrderMessageHolder() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static OrderMessageHolder getHolder() {
        if (holder == null) {
            holder = new OrderMessageHolder();
        }
        return holder;
    }
}
