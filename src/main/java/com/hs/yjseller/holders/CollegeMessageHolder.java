/*
 * Turns a notice response into CollegeMessageObject entries with nested item lists, stores them
 * through the message and message-item table operations, and reads them back with each message's
 * items reattached. parse fills the objects, save optionally empties both tables and then writes
 * messages followed by their items, and list and listPage query messages and fetch items by notice
 * id and type. Items carry their parent's id and type, which is the only link the reads use to
 * join them. One shared instance is created lazily; it holds no other state.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.database.operation.CollegeMessageItemOperation;
import com.hs.yjseller.database.operation.CollegeMessageOperation;
import com.hs.yjseller.entities.CollegeMessageItemObject;
import com.hs.yjseller.entities.CollegeMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeMessageHolder {

    /**
     * Created on the first getHolder call; the class has no other fields, so the instance carries
     * no data between calls.
     */
    private static CollegeMessageHolder holder;

    /**
     * Always returns a list, never null. A JSONException stops parsing and returns the objects
     * finished so far; the object being built at that moment is dropped.
     */
    public List<CollegeMessageObject> parse(JSONObject jsonObject) {
        List<CollegeMessageObject> objects = new ArrayList<CollegeMessageObject>();

        try {
            JSONObject data = jsonObject.getJSONObject("data");
            // The server may send an empty string instead of an array; the equals("") test skips
            // that case, which getJSONArray would otherwise reject with a JSONException.
            if (data.has("datalist") && !data.get("datalist").equals("")) {
                JSONArray jsonArray = data.getJSONArray("datalist");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CollegeMessageObject object = new CollegeMessageObject();
                        JSONObject data_obj = jsonArray.getJSONObject(i);
                        // Each field is optional; a missing key leaves that property unset rather
                        // than failing the whole element.
                        if (data_obj.has("notice_ctime")) {
                            // The "yyyy-MM-dd HH:mm:ss" date text is turned into a timestamp and
                            // stored as a string.
                            long timestamp = DateParser.dateString2timestamp(
                                    data_obj.getString("notice_ctime"), "yyyy-MM-dd HH:mm:ss");
                            object.setNotice_timestamp(String.valueOf(timestamp));
                        }
                        if (data_obj.has("notice_type")) {
                            object.setNotice_type(data_obj.getString("notice_type"));
                        }
                        if (data_obj.has("notice_id")) {
                            object.setNotice_id(data_obj.getString("notice_id"));
                        }
                        // Same empty-string guard as for "datalist"; a message without items keeps
                        // no item list.
                        if (data_obj.has("message") && !data_obj.get("message").equals("")) {
                            JSONArray array = data_obj.getJSONArray("message");
                            if (array.length() > 0) {
                                List<CollegeMessageItemObject> item_objects = new ArrayList<CollegeMessageItemObject>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject item = array.getJSONObject(j);
                                    CollegeMessageItemObject itemObject = new CollegeMessageItemObject();
                                    // Items copy the parent's type and id, which are set above
                                    // before this loop; list and listPage use this pair to find
                                    // the items again.
                                    itemObject.setNotice_type(object.getNotice_type());
                                    itemObject.setNotice_id(object.getNotice_id());

                                    if (item.has("img")) {
                                        itemObject.setImg(item.getString("img"));
                                    }
                                    if (item.has("url")) {
                                        itemObject.setUrl(item.getString("url"));
                                    }
                                    if (item.has("title")) {
                                        itemObject.setTitle(item.getString("title"));
                                    }
                                    if (item.has("desc")) {
                                        itemObject.setDesc(item.getString("desc"));
                                    }
                                    if (item.has("segue")) {
                                        itemObject.setSegue(item.getString("segue"));
                                    }
                                    item_objects.add(itemObject);
                                }
                                object.setItemObjects(item_objects);
                            }

                        }

                        objects.add(object);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objects;
    }

    /**
     * A null or empty list does nothing at all, so the tables keep their contents even when add is
     * false. With add false both tables are emptied before writing.
     */
    public void save(boolean add, List<CollegeMessageObject> objects) {
        if (objects != null && objects.size() > 0) {
            CollegeMessageOperation collegeMessageOperation = new CollegeMessageOperation();
            CollegeMessageItemOperation collegeMessageItemOperation = new CollegeMessageItemOperation();

            // Not appending: drop the stored messages before writing the new ones
            if (add == false) {
                L.d("[clear]" + objects.size());
                boolean success = collegeMessageOperation.clearTable();
                L.d("success:" + success);
                collegeMessageItemOperation.clearTable();
            }
            collegeMessageOperation.addOrUpdateList(objects);

            // The inner loop calls addOrUpdateList with the message's whole item list once per
            // item, so a message with three items passes all three items in each of three calls.
            for (int i = 0; i < objects.size(); i++) {
                CollegeMessageObject object = objects.get(i);
                if (object.getItemObjects() != null && object.getItemObjects().size() > 0) {
                    for (int j = 0; j < object.getItemObjects().size(); j++) {
                        collegeMessageItemOperation.addOrUpdateList(object.getItemObjects());

                    }
                }
            }
        }
    }

    /**
     * Reads every stored message and makes one item query per message, keyed by notice id and
     * type; the order is whatever listAll returns.
     */
    public List<CollegeMessageObject> list() {
        List<CollegeMessageObject> objects = new ArrayList<CollegeMessageObject>();
        CollegeMessageOperation collegeMessageOperation = new CollegeMessageOperation();
        CollegeMessageItemOperation collegeMessageItemOperation = new CollegeMessageItemOperation();
        List<CollegeMessageObject> query_list = collegeMessageOperation.listAll();
        for (int i = 0; i < query_list.size(); i++) {

            CollegeMessageObject object = query_list.get(i);
            L.d("timestamp:" + object.getNotice_timestamp());
            List<CollegeMessageItemObject> itemObjects = collegeMessageItemOperation
                    .queryByIds(object.getNotice_id(),
                            object.getNotice_type());

            object.setItemObjects(itemObjects);

            objects.add(object);
        }

        return objects;
    }

    /**
     * limit_start is passed straight to queryPage, which sets the page size; the item lookup then
     * matches list.
     */
    public List<CollegeMessageObject> listPage(int limit_start) {
        List<CollegeMessageObject> objects = new ArrayList<CollegeMessageObject>();
        CollegeMessageOperation collegeMessageOperation = new CollegeMessageOperation();
        CollegeMessageItemOperation collegeMessageItemOperation = new CollegeMessageItemOperation();
        List<CollegeMessageObject> query_list = collegeMessageOperation.queryPage(limit_start);
        for (int i = 0; i < query_list.size(); i++) {
            CollegeMessageObject object = query_list.get(i);
            List<CollegeMessageItemObject> itemObjects = collegeMessageItemOperation
                    .queryByIds(object.getNotice_id(),
                            object.getNotice_type());
            object.setItemObjects(itemObjects);
            objects.add(object);
        }

        return objects;
    }

    /**
     * Private so instances come only from getHolder.
     */
    private CollegeMessageHolder() {
    }

    public static CollegeMessageHolder getHolder() {
        if (holder == null) {
            holder = new CollegeMessageHolder();
        }
        return holder;
    }


}
