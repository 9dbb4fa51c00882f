/*
 * Turns a server JSON reply of shop notices into VShopMessageObject records, each holding a list
 * of VShopMessageItemObject entries, and moves them to and from two local tables through the
 * notice and notice item operation classes. parse produces the records, save writes parents before
 * children, and list or listPage rebuild each notice by querying its items with the notice id and
 * type. Both parse and the readers write progress through L.d. The single instance is reached
 * through getHolder.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.database.operation.VShopMessageItemOperation;
import com.hs.yjseller.database.operation.VShopMessageOperation;
import com.hs.yjseller.entities.VShopMessageItemObject;
import com.hs.yjseller.entities.VShopMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHolder {
	/**
	 * Created on the first getHolder call and reused afterwards.
	 */
	private static MessageHolder holder;

	/**
	 * Builds one notice per element of data.datalist; a missing "data", an absent or empty-string
	 * datalist, or an empty array gives an empty list.
	 */
	public List<VShopMessageObject> parse(JSONObject jsonObject) {
		List<VShopMessageObject> list = new ArrayList<VShopMessageObject>();
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("datalist")
					&& !dataObject.get("datalist").equals("")) {
				JSONArray jsonArray = dataObject.getJSONArray("datalist");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						VShopMessageObject vShopMessageObject = new VShopMessageObject();
						JSONObject itemObject = jsonArray.getJSONObject(i);

						// Only the converted timestamp is stored, as decimal text; unlike goods
						// messages, the raw time string is not kept.
						if (itemObject.has("notice_ctime")) {
							long timestamp = DateParser.dateString2timestamp(itemObject.getString("notice_ctime"),"yyyy-MM-dd HH:mm:ss");
							vShopMessageObject.setNotice_timestamp(timestamp+"");
							
						}
						if (itemObject.has("notice_type")) {
							vShopMessageObject.setNotice_type(itemObject.getString("notice_type"));
						}
						if (itemObject.has("notice_id")) {
							vShopMessageObject.setNotice_id(itemObject.getString("notice_id"));
						}
						// Here "message" is an array of entries and not an object; an empty-string
						// value is skipped so the notice keeps no item list.
						if (itemObject.has("message")
								&& !itemObject.get("message").equals("")) {
							JSONArray itemArray = itemObject.getJSONArray("message");
							if (itemArray.length() > 0) {
								List<VShopMessageItemObject> itemObjects = new ArrayList<VShopMessageItemObject>();
								for (int j = 0; j < itemArray.length(); j++) {
									JSONObject item = itemArray
											.getJSONObject(j);
									VShopMessageItemObject vShopMessageItemObject = new VShopMessageItemObject();
									// Each entry copies the notice type and id set just above, and
									// this pair is the key queryByIds uses when reading.
									vShopMessageItemObject.setNotice_type(vShopMessageObject.getNotice_type());
									vShopMessageItemObject.setNotice_id(vShopMessageObject.getNotice_id());
									
									if (item.has("img")) {
										vShopMessageItemObject.setImg(item
												.getString("img"));
									}
									if (item.has("url")) {
										vShopMessageItemObject.setUrl(item
												.getString("url"));
									}
									if (item.has("title")) {
										vShopMessageItemObject.setTitle(item
												.getString("title"));
									}
									if (item.has("desc")) {
										vShopMessageItemObject.setDesc(item
												.getString("desc"));
									}
									if (item.has("segue")) {
										vShopMessageItemObject.setSegue(item
												.getString("segue"));
									}
									itemObjects.add(vShopMessageItemObject);
								}
								
								vShopMessageObject.setItemObjects(itemObjects);
							}
						}
						// A notice joins the result only after its items are read, so a
						// JSONException drops the current notice and all later ones.
						list.add(vShopMessageObject);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The logging runs after the try block, so it also reports what was parsed before any
		// exception.
		L.d("消息数目总量："+list.size());
		for (int i = 0; i < list.size(); i++) {
			VShopMessageObject vShopMessageObject=list.get(i);
			L.d("第"+i+"条:" + vShopMessageObject.toString());
		}
		return list;
	}

	/**
	 * With add false, both tables are cleared before writing, so the stored notices are replaced;
	 * a null or empty list leaves the tables untouched.
	 */
	public void save(boolean add, List<VShopMessageObject> list) {
		if (list != null && list.size() > 0) {
			VShopMessageOperation vShopMessageOperation = new VShopMessageOperation();
			VShopMessageItemOperation vShopMessageItemOperation = new VShopMessageItemOperation();
			if (!add) {
				L.d("[clear]" + list.size());
				// The clear result of the notice table is only logged; writing continues whether
				// it succeeded or not.
				boolean success=vShopMessageOperation.clearTable();
				L.d("success:"+success);
				vShopMessageItemOperation.clearTable();
			}

			vShopMessageOperation.addOrUpdateList(list);
			for (int i = 0; i < list.size(); i++) {
				VShopMessageObject orderMessageObject = list.get(i);
				if (orderMessageObject.getItemObjects() != null
						&& orderMessageObject.getItemObjects().size() > 0) {
					for (int j = 0; j < orderMessageObject.getItemObjects()
							.size(); j++) {
						vShopMessageItemOperation.addOrUpdateList(orderMessageObject
								.getItemObjects());
					}
				}
			}
		}
	}

	/**
	 * Reads all stored notices and attaches each one's items, found by notice id and type.
	 */
	public List<VShopMessageObject> list() {
		List<VShopMessageObject> list = new ArrayList<VShopMessageObject>();
		VShopMessageOperation vShopMessageOperation = new VShopMessageOperation();
		VShopMessageItemOperation vShopMessageItemOperation = new VShopMessageItemOperation();
		List<VShopMessageObject> query_list = vShopMessageOperation.listAll();
		for (int i = 0; i < query_list.size(); i++) {
			VShopMessageObject vShopMessageObject = query_list.get(i);
			L.d("timestamp:"+vShopMessageObject.getNotice_timestamp());
			List<VShopMessageItemObject> vShopMessageItemObjects = vShopMessageItemOperation.queryByIds(vShopMessageObject.getNotice_id(),vShopMessageObject.getNotice_type());
			vShopMessageObject.setItemObjects(vShopMessageItemObjects);
			list.add(vShopMessageObject);
		}
		return list;
	}

	
	/**
	 * Same join as list, restricted to the notices queryPage returns for the given page.
	 */
	public List<VShopMessageObject> listPage(int page) {
		List<VShopMessageObject> list = new ArrayList<VShopMessageObject>();
		VShopMessageOperation vShopMessageOperation = new VShopMessageOperation();
		VShopMessageItemOperation vShopMessageItemOperation = new VShopMessageItemOperation();
		List<VShopMessageObject> query_list = vShopMessageOperation.queryPage(page);
		for (int i = 0; i < query_list.size(); i++) {
			VShopMessageObject vShopMessageObject = query_list.get(i);
			List<VShopMessageItemObject> vShopMessageItemObjects = vShopMessageItemOperation.queryByIds(vShopMessageObject.getNotice_id(),vShopMessageObject.getNotice_type());
			vShopMessageObject.setItemObjects(vShopMessageItemObjects);
			list.add(vShopMessageObject);
		}
		return list;
	}
	
	
	private MessageHolder() {
		
	}
	
	/**
	 * Lazily creates the shared instance and returns it on every call.
	 */
	public static MessageHolder getHolder() {
		if (holder == null) {
			holder = new MessageHolder();
		}
		return holder;
	}

}
