/*
 * Converts a server JSON response of order messages into OrderMessageObject lists, then stores and
 * reloads them through three database operations: one for messages, one for their key/value
 * content rows and one for their image rows. parse builds each message with content and image
 * children that carry the parent's message id and message type. save writes the messages and
 * children, optionally clearing all three tables first. list and listPage read messages back and
 * reattach their children by querying with that same id and type pair.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.indiana.database.operation.OrderMessageContentOperation;
import com.wellatra.indiana.database.operation.OrderMessageImgOperation;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.wellatra.indiana.database.operation.OrderMessageOperation;
import com.hs.yjseller.entities.OrderMessageObject;
import com.wellatra.indiana.utils.DateParser;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessageHolder {

    /**
     * Shared instance, created on the first getHolder call; the class holds no other state.
     */
    private static OrderMessageHolder holder;

    private OrderMessageHolder() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static OrderMessageHolder getHolder() {
        if (holder == null) {
            holder = new OrderMessageHolder();
        }
        return holder;
    }

    /**
     * Reads data.datalist and returns one OrderMessageObject per array entry, in array order; a
     * field is set only when its key is present, so absent keys leave that property unset. A
     * JSONException anywhere, such as a missing data object or an entry that is not an object,
     * ends parsing and returns the messages built so far, possibly none.
     */
    public List<OrderMessageObject> parse(JSONObject object) {
        List<OrderMessageObject> orderMessageList = new ArrayList<>();
        OrderMessageObject orderMessage = null;
        try {
            JSONObject jsonObject = object.getJSONObject("data");
            // An empty string in place of the array counts as no messages, instead of letting
            // getJSONArray throw.
            if (jsonObject.has("datalist") && !jsonObject.get("datalist").equals("")) {
                JSONArray jsonArray = jsonObject.getJSONArray("datalist");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        orderMessage = new OrderMessageObject();
                        JSONObject o = jsonArray.getJSONObject(i);
                        if (o.has("message_ctime")) {
                            orderMessage.setMessage_ctime(o.getString("message_ctime"));
                            // The time is stored twice: as the raw string and as a timestamp
                            // parsed with the pattern yyyy-MM-dd HH:mm:ss, kept as a string.
                            long timestamp = DateParser.dateString2timestamp(o.getString("message_ctime"), "yyyy-MM-dd HH:mm:ss");
                            L.i("order -> timestamp:" + timestamp);
                            orderMessage.setMessage_timestamp(String.valueOf(timestamp));
                        }
                        if (o.has("message_type")) {
                            orderMessage.setMessage_type(o.getString("message_type"));
                        }
                        if (o.has("message_id")) {
                            orderMessage.setMessage_id(o.getString("message_id"));
                        }
                        if (o.has("is_read")) {
                            orderMessage.setIs_read(o.getString("is_read"));
                        }
                        if (o.has("shop_id")) {
                            orderMessage.setShop_id(o.getString("shop_id"));
                        }
                        // messageObject stays null when there is no message key, and every later
                        // check tests for null, so those fields are then skipped.
                        JSONObject messageObject = null;
                        if (o.has("message")) {
                            messageObject = o.getJSONObject("message");
                            if (messageObject.has("segue")) {
                                orderMessage.setSegue(messageObject.getString("segue"));
                            }
                        }

                        if (messageObject != null && messageObject.has("footer")) {
                            orderMessage.setFooter(messageObject.getString("footer"));
                        }
                        if (messageObject != null && messageObject.has("subtitle")) {
                            orderMessage.setSubtitle(messageObject.getString("subtitle"));
                        }
                        if (messageObject != null && messageObject.has("order_no")) {
                            orderMessage.setOrder_no(messageObject.getString("order_no"));
                        }
                        if (messageObject != null && messageObject.has("other")) {
                            // Only refund_no is read from other; if other lacks it, getString
                            // throws and parsing stops as described for the method.
                            orderMessage.setRefund_no(messageObject.getJSONObject("other").getString("refund_no"));
                        }

                        if (messageObject != null && messageObject.has("title")) {
                            orderMessage.setTitle(messageObject.getString("title"));
                        }
                        if (messageObject != null && messageObject.has("content_type")) {
                            orderMessage.setContent_type(messageObject.getString("content_type"));
                        }
                        if (messageObject != null && messageObject.has("md_order_type")) {
                            orderMessage.setMd_order_type(messageObject.getString("md_order_type"));
                        }
                        if (messageObject != null && messageObject.has("sell_shop_id")) {
                            orderMessage.setSell_shop_id(messageObject.getString("sell_shop_id"));
                        }

                        // Each content entry becomes an item of type "1" that carries the parent's
                        // message_id and message_type, the pair list() queries by; an empty string
                        // or empty array leaves contentObjects unset.
                        if (messageObject != null && messageObject.has("content") && !messageObject.get("content").equals("")) {
                            JSONArray itemArray = messageObject.getJSONArray("content");
                            if (itemArray.length() > 0) {
                                List<OrderMessageItemObject> objs = new ArrayList<>();
                                for (int j = 0; j < itemArray.length(); j++) {
                                    JSONObject item = itemArray.getJSONObject(j);
                                    OrderMessageItemObject itemObject = new OrderMessageItemObject();
                                    // Copied from the parent, so these are null when the parent
                                    // lacked those keys.
                                    itemObject.setMessage_type(orderMessage.getMessage_type());
                                    itemObject.setMessage_id(orderMessage.getMessage_id());
                                    if (item.has("value")) {
                                        itemObject.setValue(item.getString("value"));
                                    }
                                    if (item.has("key")) {
                                        itemObject.setKey(item.getString("key"));
                                    }
                                    itemObject.setType("1");
                                    L.d("parse:" + itemObject.toString());
                                    objs.add(itemObject);
                                }
                                orderMessage.setContentObjects(objs);
                            }
                        }
                        // The whole actionItems array is handed to Gson; if Gson throws,
                        // itemObject stays null and null is stored.
                        if (messageObject != null && messageObject.has("actionItems") && !messageObject.get("actionItems").equals("")) {
                            JSONArray itemArray = messageObject.getJSONArray("actionItems");
                            if (itemArray.length() > 0) {
                                List<ActionItem> itemObject = null;
                                L.v("=itemArray===============>  " + itemArray.toString());
                                String json = itemArray.toString();
                                try {
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic type
                                    // List<ActionItem> at runtime, so Gson builds ActionItem
                                    // elements.
                                    TypeToken<List<ActionItem>> tt = new TypeToken<List<ActionItem>>() {
                                    };
                                    itemObject = gson.fromJson(json, tt.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                orderMessage.setActionItems(itemObject);
                            }
                        }
                        // Each img entry becomes an item of type "2" with url and title, linked to
                        // the parent by the same id and type pair as the content items.
                        if (messageObject != null && messageObject.has("img") && !messageObject.get("img").equals("")) {
                            JSONArray itemArray = messageObject.getJSONArray("img");
                            if (itemArray.length() > 0) {
                                List<OrderMessageItemObject> objs = new ArrayList<>();
                                for (int k = 0; k < itemArray.length(); k++) {
                                    JSONObject item = itemArray.getJSONObject(k);
                                    OrderMessageItemObject itemObject = new OrderMessageItemObject();
                                    itemObject.setMessage_type(orderMessage.getMessage_type());
                                    itemObject.setMessage_id(orderMessage.getMessage_id());
                                    if (item.has("url")) {
                                        itemObject.setUrl(item.getString("url"));
                                    }
                                    if (item.has("title")) {
                                        itemObject.setTitle(item.getString("title"));
                                    }
                                    itemObject.setType("2");
                                    objs.add(itemObject);
                                }
                                orderMessage.setImgObjects(objs);
                            }
                        }
                        L.d("list add order : " + orderMessage.getMessage_timestamp());
                        orderMessageList.add(orderMessage);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderMessageList;
    }


    /**
     * A null or empty list does nothing, so it never clears the tables. With append false, all
     * three tables are cleared first and the stored set is replaced by this list; with true, rows
     * are added or updated. Messages are written before their children.
     */
    public void save(boolean append, List<OrderMessageObject> message) {
        if (message != null && message.size() > 0) {
            OrderMessageOperation orderMessageOperation = new OrderMessageOperation();
            OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
            OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
            if (!append) {
                orderMessageOperation.clearTable();
                orderMessageItemOperation.clearTable();
                orderMessageImgOperation.clearTable();
            }

            orderMessageOperation.addOrUpdateList(message);

            // Each message's content and image lists go to the matching operation; messages
            // without children are skipped.
            for (int i = 0; i < message.size(); i++) {
                OrderMessageObject orderMessage = message.get(i);
                if (orderMessage.getContentObjects() != null && orderMessage.getContentObjects().size() > 0) {
                    for (int j = 0; j < orderMessage.getContentObjects().size(); j++) {
                        orderMessageItemOperation.addOrUpdateList(orderMessage.getContentObjects());
                    }
                }

                if (orderMessage.getImgObjects() != null && orderMessage.getImgObjects().size() > 0) {
                    for (int j = 0; j < orderMessage.getImgObjects().size(); j++) {
                        orderMessageImgOperation.addOrUpdateList(orderMessage.getImgObjects());
                    }
                }

            }
        }
    }

    /**
     * Loads every stored message, then runs two queries per message, for content and images by
     * message id and type, to rebuild the children that parse attached. A null result from listAll
     * gives an empty list.
     */
    public List<OrderMessageObject> list() {
        List<OrderMessageObject> list = new ArrayList<>();
        OrderMessageOperation orderMessageOperation = new OrderMessageOperation();
        OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
        OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
        List<OrderMessageObject> query_list = orderMessageOperation.listAll();
        if (query_list != null) {
            for (int i = 0; i < query_list.size(); i++) {
                OrderMessageObject orderMessage = query_list.get(i);

                List<OrderMessageItemObject> contents = orderMessageItemOperation.queryByIds(orderMessage.getMessage_id(), orderMessage.getMessage_type());
                orderMessage.setContentObjects(contents);

                List<OrderMessageItemObject> imgs = orderMessageImgOperation.queryByIds(orderMessage.getMessage_id(), orderMessage.getMessage_type());
                orderMessage.setImgObjects(imgs);
                list.add(orderMessage);
            }
        }
        return list;
    }

    /**
     * Same assembly as list, but for the single page that OrderMessageOperation.queryPage returns
     * for this page value.
     */
    public List<OrderMessageObject> listPage(int page) {
        List<OrderMessageObject> list = new ArrayList<>();
        OrderMessageOperation orderMessageOperation = new OrderMessageOperation();
        OrderMessageContentOperation orderMessageItemOperation = new OrderMessageContentOperation();
        OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
        List<OrderMessageObject> query_list = orderMessageOperation.queryPage(page);
        for (int i = 0; i < query_list.size(); i++) {
            OrderMessageObject orderMessage = query_list.get(i);
            List<OrderMessageItemObject> contents = orderMessageItemOperation.queryByIds(orderMessage.getMessage_id(), orderMessage.getMessage_type());
            orderMessage.setContentObjects(contents);
            List<OrderMessageItemObject> imgs = orderMessageImgOperation.queryByIds(orderMessage.getMessage_id(), orderMessage.getMessage_type());
            orderMessage.setImgObjects(imgs);
            list.add(orderMessage);

        }
        return list;
    }
}
