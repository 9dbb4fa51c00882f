/*
 * Turns a server JSON reply of goods messages into GoodsMessageObject records, each carrying its
 * text rows and image rows as child GoodsMessageItemObject lists, and moves those records to and
 * from three local tables through the message, content and image operation classes. A typical flow
 * calls parse on the reply, hands the result to save, and later rebuilds the records with list or
 * listPage. The child rows carry their parent's message_id and message_type, and the reading
 * methods use that pair to join children back to each message. One shared instance is reached
 * through getHolder.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.database.operation.GoodsMessageContentOperation;
import com.hs.yjseller.database.operation.GoodsMessageImgOperation;
import com.hs.yjseller.database.operation.GoodsMessageOperation;
import com.hs.yjseller.entities.GoodsMessageItemObject;
import com.hs.yjseller.entities.GoodsMessageObject;
import com.hs.yjseller.utils.DateParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMessageHolder {
	/**
	 * Created on the first getHolder call and returned by every later call.
	 */
	private static GoodsMessageHolder holder;

	/**
	 * Builds one GoodsMessageObject per element of data.datalist, in reply order; returns an empty
	 * list when "data" is missing, when datalist is absent or an empty string, or when the array
	 * has no elements.
	 */
	public List<GoodsMessageObject> parse(JSONObject jsonObject) {
		List<GoodsMessageObject> list = new ArrayList<GoodsMessageObject>();
		try {
			
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// The datalist value is checked against an empty string before it is read as an array,
			// so a reply that sends "" there yields no messages rather than reaching getJSONArray.
			if (dataObject.has("datalist")
					&& !dataObject.get("datalist").equals("")) {
				
				JSONArray jsonArray = dataObject.getJSONArray("datalist");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						GoodsMessageObject goodsMessageObject = new GoodsMessageObject();
						JSONObject itemObject = jsonArray.getJSONObject(i);
						
						if (itemObject.has("segue")) {
							// If an item has both "segue" and "message_type", the later
							// message_type value replaces this one, so segue only fills the type
							// when message_type is absent.
							goodsMessageObject.setMessage_type(itemObject.getString("segue"));
						}
						if (itemObject.has("message_ctime")) {
							goodsMessageObject.setMessage_ctime(itemObject.getString("message_ctime"));
							// The raw time string is kept as is, and it is also turned into a
							// timestamp through DateParser with the pattern "yyyy-MM-dd HH:mm:ss",
							// then stored as decimal text.
							long timestamp = DateParser.dateString2timestamp(itemObject.getString("message_ctime"), "yyyy-MM-dd HH:mm:ss");
							goodsMessageObject.setMessage_timestamp(timestamp+"");
						}
						if (itemObject.has("message_type")) {
							goodsMessageObject.setMessage_type(itemObject.getString("message_type"));
						}
						if (itemObject.has("message_id")) {
							goodsMessageObject.setMessage_id(itemObject.getString("message_id"));
						}
						if (itemObject.has("is_read")) {
							goodsMessageObject.setIs_read(itemObject.getString("is_read"));
						}
						if (itemObject.has("shop_id")) {
							goodsMessageObject.setShop_id(itemObject.getString("shop_id"));
						}
						
						// Stays null when the item has no "message" object, and each check below
						// tests it first, so such an item keeps only its top-level fields.
						JSONObject messageObject = null;
						if (itemObject.has("message")) {
							messageObject = itemObject.getJSONObject("message");
							if (messageObject.has("segue")) {
								goodsMessageObject.setSegue(messageObject.getString("segue"));
							}
						}
						
						if (messageObject != null && messageObject.has("footer")) {
							goodsMessageObject.setFooter(messageObject.getString("footer"));
						}
						if (messageObject != null && messageObject.has("subtitle")) {
							goodsMessageObject.setSubtitle(messageObject.getString("subtitle"));
						}
						if (messageObject != null && messageObject.has("order_no")) {
							goodsMessageObject.setOrder_no(messageObject.getString("order_no"));
						}
						if (messageObject != null && messageObject.has("title")) {
							goodsMessageObject.setTitle(messageObject.getString("title"));
						}
						if (messageObject != null && messageObject.has("content_type")) {
							goodsMessageObject.setContent_type(messageObject.getString("content_type"));
						}
						
						if (messageObject != null && messageObject.has("other")) {
							JSONObject otherJsonObj =messageObject.getJSONObject("other");
							// Only the "shelves" entry of the nested "other" object is kept; any
							// other keys there are ignored.
							if(otherJsonObj != null && otherJsonObj.has("shelves")){
								goodsMessageObject.setShelves(otherJsonObj.getString("shelves"));
							}
						}
						
						// An empty-string "content" is skipped in the same way as an empty
						// datalist; a non-empty array becomes the content child list.
						if (messageObject != null && messageObject.has("content")
								&& !messageObject.get("content").equals("")) {
							JSONArray itemArray = messageObject.getJSONArray("content");
							if (itemArray.length() > 0) {
								List<GoodsMessageItemObject> itemObjects = new ArrayList<GoodsMessageItemObject>();
								for (int j = 0; j < itemArray.length(); j++) {
									JSONObject item = itemArray
											.getJSONObject(j);
									GoodsMessageItemObject goodsMessageItemObject = new GoodsMessageItemObject();
									
									// Children take the parent's type and id, which were read
									// earlier in this item; list and listPage query children by
									// this same pair.
									goodsMessageItemObject.setMessage_type(goodsMessageObject.getMessage_type());
									goodsMessageItemObject.setMessage_id(goodsMessageObject.getMessage_id());
									
									if (item.has("value")) {
										goodsMessageItemObject.setValue(item.getString("value"));
									}
									if (item.has("key")) {
										goodsMessageItemObject.setKey(item.getString("key"));
									}
									
									// Type "1" marks a content row (key/value pair), while image
									// rows below get "2".
									goodsMessageItemObject.setType("1");
									itemObjects.add(goodsMessageItemObject);
								}
								
								goodsMessageObject.setContentObjects(itemObjects);
							}
						}
						if (messageObject != null && messageObject.has("img")
								&& !messageObject.get("img").equals("")) {
							JSONArray itemArray = messageObject.getJSONArray("img");
							if (itemArray.length() > 0) {
								List<GoodsMessageItemObject> itemObjects = new ArrayList<GoodsMessageItemObject>();
								for (int j = 0; j < itemArray.length(); j++) {
									JSONObject item = itemArray
											.getJSONObject(j);
									GoodsMessageItemObject goodsMessageItemObject = new GoodsMessageItemObject();
									
									goodsMessageItemObject.setMessage_type(goodsMessageObject.getMessage_type());
									goodsMessageItemObject.setMessage_id(goodsMessageObject.getMessage_id());
									
									if (item.has("url")) {
										goodsMessageItemObject.setUrl(item.getString("url"));
									}
									if (item.has("title")) {
										goodsMessageItemObject.setTitle(item.getString("title"));
									}
									if (item.has("segue")) {
										goodsMessageItemObject.setSegue(item.getString("segue"));
									}
									// Image rows keep url, title and segue instead of key and
									// value.
									goodsMessageItemObject.setType("2");
									itemObjects.add(goodsMessageItemObject);
								}
								
								goodsMessageObject.setImgObjects(itemObjects);
							}
						}
						
						// A message is added only after all its fields and children were read, so
						// a JSONException inside an item leaves that item and every later one out.
						list.add(goodsMessageObject);
					}
				}
			}
			
		} catch (JSONException e) {
			// The exception is only printed; the caller receives the messages parsed before the
			// failure.
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * With add false, all three tables are emptied before the new rows are written, replacing the
	 * stored set; with add true rows are added or updated. A null or empty list returns at once
	 * and clears nothing.
	 */
	public void save(boolean add,List<GoodsMessageObject> list){
		if (list != null && list.size() > 0) {
			GoodsMessageOperation goodsMessageOperation=new GoodsMessageOperation();
			GoodsMessageContentOperation orderMessageItemOperation=new GoodsMessageContentOperation();
			GoodsMessageImgOperation goodsMessageImgOperation=new GoodsMessageImgOperation();
			if(!add){
				goodsMessageOperation.clearTable();
				orderMessageItemOperation.clearTable();
				goodsMessageImgOperation.clearTable();
			}
			// Parent rows are written first, then each message's content rows and image rows
			// through their own operation objects.
			goodsMessageOperation.addOrUpdateList(list);
			for (int i = 0; i < list.size(); i++) {
				GoodsMessageObject object = list.get(i);
				if (object.getContentObjects() != null && object.getContentObjects().size() > 0) {
					for (int j = 0; j < object.getContentObjects().size(); j++) {
						orderMessageItemOperation.addOrUpdateList(object.getContentObjects());
					}
				}
				if (object.getImgObjects() != null && object.getImgObjects().size() > 0) {
					for (int j = 0; j < object.getImgObjects().size(); j++) {
						goodsMessageImgOperation.addOrUpdateList(object.getImgObjects());
					}
				}
			}
		}
	}
	
	/**
	 * Loads every stored message and fills in its content and image children; returns an empty
	 * list when the message query returns null.
	 */
	public List<GoodsMessageObject> list() {
		List<GoodsMessageObject> list=new ArrayList<GoodsMessageObject>();
		GoodsMessageOperation goodsMessageOperation=new GoodsMessageOperation();
		GoodsMessageContentOperation orderMessageItemOperation=new GoodsMessageContentOperation();
		GoodsMessageImgOperation goodsMessageImgOperation = new GoodsMessageImgOperation();
		List<GoodsMessageObject> query_list = goodsMessageOperation.listAll();
		if (query_list != null) {
			for (int i = 0; i < query_list.size(); i++) {
				GoodsMessageObject goodsMessageObject = query_list.get(i);
				// Children are looked up by message id together with message type, the pair copied
				// into them during parse.
				List<GoodsMessageItemObject> contents = orderMessageItemOperation.queryByIds(goodsMessageObject.getMessage_id(),goodsMessageObject.getMessage_type());
				goodsMessageObject.setContentObjects(contents);
				List<GoodsMessageItemObject> imgs = goodsMessageImgOperation.queryByIds(goodsMessageObject.getMessage_id(),goodsMessageObject.getMessage_type());
				goodsMessageObject.setImgObjects(imgs);
				list.add(goodsMessageObject);
			}
		}
		
		return list;
	}
	
	/**
	 * Does the same child filling as list, but only for the message rows queryPage returns for the
	 * given page number, which is passed on unchanged.
	 */
	public List<GoodsMessageObject> listPage(int page) {
		List<GoodsMessageObject> list=new ArrayList<GoodsMessageObject>();
		GoodsMessageOperation goodsMessageOperation=new GoodsMessageOperation();
		GoodsMessageContentOperation orderMessageItemOperation=new GoodsMessageContentOperation();
		GoodsMessageImgOperation goodsMessageImgOperation = new GoodsMessageImgOperation();
		List<GoodsMessageObject> query_list = goodsMessageOperation.queryPage(page);
		for (int i = 0; i < query_list.size(); i++) {
			GoodsMessageObject goodsMessageObject = query_list.get(i);
			List<GoodsMessageItemObject> contents = orderMessageItemOperation.queryByIds(goodsMessageObject.getMessage_id(),goodsMessageObject.getMessage_type());
			goodsMessageObject.setContentObjects(contents);
			List<GoodsMessageItemObject> imgs = goodsMessageImgOperation.queryByIds(goodsMessageObject.getMessage_id(),goodsMessageObject.getMessage_type());
			goodsMessageObject.setImgObjects(imgs);
			list.add(goodsMessageObject);
		}
		return list;
	}
	
	private GoodsMessageHolder() {
		
	}
	
	/**
	 * Creates the instance on first use and returns that same object afterwards.
	 */
	public static GoodsMessageHolder getHolder() {
		if (holder == null) {
			holder = new GoodsMessageHolder();
		}
		
		return holder;
	}

}
