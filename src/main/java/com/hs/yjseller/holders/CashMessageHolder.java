/*
 * Turns a cash-message JSON response into CashMessageObject lists and stores them in or reads them
 * from three tables: messages, content items and image items. parse builds each message and its
 * item lists, tagging content items with type "1" and image items with type "2". save writes the
 * messages first and then the items. list and listPage load messages and reattach their items,
 * looked up by message id and message type. A single shared instance is reached through getHolder.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.database.operation.CashMessageContentOperation;
import com.hs.yjseller.database.operation.CashMessageImgOperation;
import com.hs.yjseller.database.operation.CashMessageOperation;
import com.hs.yjseller.entities.CashMessageItemObject;
import com.hs.yjseller.entities.CashMessageObject;
import com.hs.yjseller.utils.DateParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashMessageHolder {

	private static CashMessageHolder holder;
	private CashMessageHolder() {
	}
	/**
	 * Expects a top-level "data" object. Any exception is caught and printed, and the messages
	 * parsed before the failure are still returned.
	 */
	public List<CashMessageObject> parse(JSONObject jsonObject){
		List<CashMessageObject> list = new ArrayList<CashMessageObject>();
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// A missing "datalist", or one sent as an empty string instead of an array, yields an
			// empty list.
			if(dataObject.has("datalist") && !dataObject.get("datalist").equals("")){
				JSONArray jsonArray = dataObject.getJSONArray("datalist");
				if(jsonArray.length() > 0){
					for(int i = 0; i < jsonArray.length(); i++){
						CashMessageObject cashMessageObject = new CashMessageObject();
						JSONObject itemObject = jsonArray.getJSONObject(i);
						if(itemObject.has("message_ctime")){
							cashMessageObject.setMessage_ctime(itemObject.getString("message_ctime"));
							// The creation time is kept both as text and as a timestamp string
							// parsed with this pattern.
							long timestamp = DateParser.dateString2timestamp(itemObject.getString("message_ctime"),"yyyy-MM-dd HH:mm:ss");
							cashMessageObject.setMessage_timestamp(String.valueOf(timestamp));
						}
						if(itemObject.has("message_type")){
							cashMessageObject.setMessage_type(itemObject.getString("message_type"));
						}
						if(itemObject.has("message_id")){
							cashMessageObject.setMessage_id(itemObject.getString("message_id"));
						}
						if(itemObject.has("is_read")){
							cashMessageObject.setIs_read(itemObject.getString("is_read"));
						}
						if(itemObject.has("shop_id")){
							cashMessageObject.setShop_id(itemObject.getString("shop_id"));
						}
						// Stays null when "message" is absent, so every later lookup on it is
						// guarded.
						JSONObject messageObject = null;
						if(itemObject.has("message")){
							messageObject = itemObject.getJSONObject("message");
							if(messageObject.has("segue")){
								cashMessageObject.setSegue(messageObject.getString("segue"));
							}
						}
						if(messageObject != null && messageObject.has("footer")){
							cashMessageObject.setFooter(messageObject.getString("footer"));
						}
						if(messageObject != null && messageObject.has("subtitle")){
							cashMessageObject.setSubtitle(messageObject.getString("subtitle"));
						}
						if(messageObject != null && messageObject.has("order_no")){
							cashMessageObject.setOrder_no(messageObject.getString("order_no"));
						}
						if(messageObject != null && messageObject.has("title")){
							cashMessageObject.setTitle(messageObject.getString("title"));
						}
						if(messageObject != null && messageObject.has("content_type")){
							cashMessageObject.setContent_type(messageObject.getString("content_type"));
						}
						if(messageObject != null && messageObject.has("other")){
							// If "other" is not a JSON object this throws, and the catch below
							// ends the parse.
							JSONObject otherJsonObj = messageObject.getJSONObject("other");
							if(otherJsonObj != null && otherJsonObj.has("mobile")){
								cashMessageObject.setMobile(otherJsonObj.getString("mobile"));
							}
							if(otherJsonObj != null && otherJsonObj.has("couponSn")){
								cashMessageObject.setCouponSn(otherJsonObj.getString("couponSn"));
							}
						}
						// An empty-string "content" is skipped in the same way as an empty
						// "datalist".
						if(messageObject != null &&  messageObject.has("content") && !messageObject.get("content").equals("")){
							JSONArray itemArray = messageObject.getJSONArray("content");
							if(itemArray.length() > 0){
								List<CashMessageItemObject> itemObjects = new ArrayList<CashMessageItemObject>();
								for(int j = 0; j < itemArray.length(); j++){
									JSONObject item = itemArray.getJSONObject(j);
									CashMessageItemObject cashMessageItem = new CashMessageItemObject();
									// Each item copies its parent's id and type, which list and
									// listPage use as keys to query the items back.
									cashMessageItem.setMessage_type(cashMessageObject.getMessage_type());
									cashMessageItem.setMessage_id(cashMessageObject.getMessage_id());
									if(item.has("value")){
										cashMessageItem.setValue(item.getString("value"));
									}
									if(item.has("key")){
										cashMessageItem.setKey(item.getString("key"));
									}
									cashMessageItem.setType("1");
									itemObjects.add(cashMessageItem);
								}
								cashMessageObject.setContentObjects(itemObjects);
							}
						}
						if(messageObject != null &&  messageObject.has("img") && !messageObject.get("img").equals("")){
							JSONArray itemArray = messageObject.getJSONArray("img");
							if(itemArray.length() > 0){
								List<CashMessageItemObject> itemObjects = new ArrayList<CashMessageItemObject>();
								for(int j = 0; j < itemArray.length(); j++){
									JSONObject item = itemArray.getJSONObject(j);
									CashMessageItemObject cashMessageItem = new CashMessageItemObject();
									cashMessageItem.setMessage_type(cashMessageObject.getMessage_type());
									cashMessageItem.setMessage_id(cashMessageObject.getMessage_id());
									if(item.has("url")){
										cashMessageItem.setUrl(item.getString("url"));
									}
									if(item.has("title")){
										cashMessageItem.setTitle(item.getString("title"));
									}
									cashMessageItem.setType("2");
									itemObjects.add(cashMessageItem);
								}
								cashMessageObject.setImgObjects(itemObjects);
							}
						}
						list.add(cashMessageObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * With add false, all three tables are cleared before writing, replacing the stored messages;
	 * with add true, rows are added or updated. A null or empty list does nothing, so no table is
	 * cleared.
	 */
	public void save(boolean add,List<CashMessageObject> list){
		if(list != null && list.size() > 0){
			CashMessageOperation cashMessageOperation = new CashMessageOperation();
			CashMessageContentOperation orderMessageItemOperation = new CashMessageContentOperation();
			CashMessageImgOperation cashMessageImgOperation = new CashMessageImgOperation();
		    if(!add){
		    	cashMessageOperation.clearTable();
		    	orderMessageItemOperation.clearTable();
		    	cashMessageImgOperation.clearTable();
		    }
			// Messages are written before their content and image items.
			cashMessageOperation.addOrUpdateList(list);
			for(int i = 0; i < list.size(); i++){
				CashMessageObject object = list.get(i);
				if(object.getContentObjects() != null && object.getContentObjects().size() > 0){
					for(int j = 0; j < object.getContentObjects().size(); j++){
						orderMessageItemOperation.addOrUpdateList(object.getContentObjects());
					}
				}
				if(object.getImgObjects() != null && object.getImgObjects().size() > 0){
					for(int j = 0; j < object.getImgObjects().size(); j++){
						cashMessageImgOperation.addOrUpdateList(object.getImgObjects());
					}
				}
			}
		}
	}
	public List<CashMessageObject> list(){
		List<CashMessageObject> list = new ArrayList<CashMessageObject>();
		CashMessageOperation cashMessageOperation = new CashMessageOperation();
		CashMessageContentOperation orderMessageItemOperation = new CashMessageContentOperation();
		CashMessageImgOperation cashMessageImgOperation = new CashMessageImgOperation();
		// A null result from listAll gives an empty list.
		List<CashMessageObject> query_list = cashMessageOperation.listAll();
		if(query_list != null){
			for(int i = 0; i < query_list.size(); i++){
				CashMessageObject cashMessageObject = query_list.get(i);
				List<CashMessageItemObject> contents = orderMessageItemOperation.queryByIds(cashMessageObject.getMessage_id(),cashMessageObject.getMessage_type());
				cashMessageObject.setContentObjects(contents);
				List<CashMessageItemObject> imgs = cashMessageImgOperation.queryByIds(cashMessageObject.getMessage_id(),cashMessageObject.getMessage_type());
				cashMessageObject.setImgObjects(imgs);
				list.add(cashMessageObject);
			}
		}
		return list;
	}
	public List<CashMessageObject> listPage(int page){
		List<CashMessageObject> list = new ArrayList<CashMessageObject>();
		CashMessageOperation cashMessageOperation = new CashMessageOperation();
		CashMessageContentOperation orderMessageItemOperation = new CashMessageContentOperation();
		CashMessageImgOperation cashMessageImgOperation = new CashMessageImgOperation();
		// Same reattachment as list, limited to the messages queryPage returns for the page.
		List<CashMessageObject> query_list = cashMessageOperation.queryPage(page);
		for(int i = 0; i < query_list.size(); i++){
			CashMessageObject cashMessageObject = query_list.get(i);
			List<CashMessageItemObject> contents = orderMessageItemOperation.queryByIds(cashMessageObject.getMessage_id(),cashMessageObject.getMessage_type());
			cashMessageObject.setContentObjects(contents);
			List<CashMessageItemObject> imgs = cashMessageImgOperation.queryByIds(cashMessageObject.getMessage_id(),cashMessageObject.getMessage_type());
			cashMessageObject.setImgObjects(imgs);
			list.add(cashMessageObject);
		}
		return list;
	}
	public static CashMessageHolder getHolder(){
		if(holder == null){
			holder = new CashMessageHolder();
		}
		return holder;
	}
	
}
