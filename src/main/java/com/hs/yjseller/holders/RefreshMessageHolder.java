/*
 * Converts the refresh response JSON into a list of message rows for display, with one shared
 * instance obtained through getHolder. parseRefreshResponse first stores the raw response, then
 * fills five fixed category rows from their count and notice sections. It then builds further rows
 * from the shopNumber array and from the recommend and quanqiugou sections, and finally joins
 * everything in a fixed order. Fixed rows appear only when a message title was found, while the
 * other rows are added whenever their section parses. Rows are new objects on each call.
 */
package com.hs.yjseller.holders;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.Model.MessageContent;
import com.hs.yjseller.entities.Model.NewMessageContent;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.JsonUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshMessageHolder {

	private static RefreshMessageHolder holder;
	/**
	 * Last response passed to parseRefreshResponse, kept as is, including when parsing it fails.
	 */
	private JSONObject refresh_JSONObject; //原始数据reponse成的json

	public JSONObject getRefresh_JSONObject() {
		return refresh_JSONObject;
	}

	public void setRefresh_JSONObject(JSONObject refresh_JSONObject) {
		this.refresh_JSONObject = refresh_JSONObject;
	}

	public List<RefreshMessageObject> parseRefreshResponse(JSONObject response) {
		setRefresh_JSONObject(response);
		List<RefreshMessageObject> objects = new ArrayList<RefreshMessageObject>();
        List<RefreshMessageObject> shopNumberObjects = new ArrayList<RefreshMessageObject>();
        List<RefreshMessageObject> newObjects = new ArrayList<RefreshMessageObject>();

		RefreshMessageObject v_shop = new RefreshMessageObject();
		RefreshMessageObject order = new RefreshMessageObject();
		RefreshMessageObject cash = new RefreshMessageObject();
		RefreshMessageObject college = new RefreshMessageObject();
		RefreshMessageObject colonel = new RefreshMessageObject();

		// Each fixed row uses the same code for its type and its user id, e.g. the order row gets
		// "2" for both.
		v_shop.setType("1");
		order.setType("2");
		cash.setType("4");
		college.setType("5");
		colonel.setType("125");

		v_shop.setUser_id("1");
		order.setUser_id("2");
		cash.setUser_id("4");
		college.setUser_id("5");
		colonel.setUser_id("125");

        //先默认每一个object的message，timestamp都为空
		v_shop.setMessage("");
        order.setMessage("");
        cash.setMessage("");
        college.setMessage("");
        colonel.setMessage("");

        v_shop.setTimestamp("");
        order.setTimestamp("");
        cash.setTimestamp("");
        college.setTimestamp("");
        colonel.setTimestamp("");

        //解析response中的数据
		try {
			//vshop count
			JSONObject data = response.getJSONObject("data");
			// Counts are copied as strings without checks; a missing key leaves the row's count
			// unset. If "data" itself is absent, getJSONObject throws before this point and the
			// catch below is reached. All five rows then keep empty messages, so the list comes
			// back empty.
			if (data.has("vshop_notice_count")) {
				String v_shop_count = data.getString("vshop_notice_count");
				v_shop.setCount(v_shop_count);
			}
			//order count
			if (data.has("order_count")) {
				String order_count = data.getString("order_count");
				order.setCount(order_count);
			}
			//cash count
			if (data.has("cash_count")) {
				String cash_count = data.getString("cash_count");
				cash.setCount(cash_count);
			}
			//college count
			if (data.has("college_notice_count")) {
				String college_count = data.getString("college_notice_count");
				college.setCount(college_count);
			}
			if (data.has("colonel_count")) {
				String colonel_count = data.getString("colonel_count");
				colonel.setCount(colonel_count);
			}
			//vshop_notice
			if (data.has("vshop_notice")&& !data.get("vshop_notice").equals("")) {
				// The guard above skips sections the server sends as an empty string instead of an
				// object. getJSONObject would reject those with a JSONException and so end all
				// later parsing.
				JSONObject vshop_notice = data.getJSONObject("vshop_notice");

				//vshop_notice_ctime ---- timestamp
				if (vshop_notice.has("notice_ctime")) {
					String vshop_notice_ctime = vshop_notice.getString("notice_ctime");
					// Creation times are parsed with the pattern yyyy-MM-dd HH:mm:ss, and the
					// parsed value is kept in the row as a string, as are all timestamps here.
					long timestamp = DateParser.dateString2timestamp(vshop_notice_ctime, "yyyy-MM-dd HH:mm:ss");
					v_shop.setTimestamp(String.valueOf(timestamp));
				}
				//vshop_notice message --- message
				if (vshop_notice.has("message")) {
					// For store and college notices the message is an array and only the first
					// entry's title is used. An empty array leaves the message empty, and the row
					// is later dropped.
					JSONArray message = vshop_notice.getJSONArray("message");
					if (message.length() > 0) {
						JSONObject v_message = message.getJSONObject(0);
						if (v_message.has("title")) {
							v_shop.setMessage(v_message.getString("title"));
						}
					}
				}
				//vshop_message_type --- type
				if (vshop_notice.has("message_type")) {
					String v_shop_type = vshop_notice.getString("message_type");
					v_shop.setMessageType(v_shop_type);
				}
			}
			//订单消息
			if (data.has("order")&& !data.get("order").equals("")) {
				JSONObject order_notice = data.getJSONObject("order");
				//order_message
				if (order_notice.has("message") && !order_notice.get("message").equals("")) {
					// Order and cash sections hold a single message object rather than an array,
					// guarded against an empty-string value the same way as the section itself.
					JSONObject order_message = order_notice.getJSONObject("message");
					if (order_message.has("title")) {
						order.setMessage(order_message.getString("title"));
					}
				}
				//order_ctime
				if (order_notice.has("message_ctime")) {
					String order_ctime = order_notice.getString("message_ctime");
					long timestamp = DateParser.dateString2timestamp(order_ctime, "yyyy-MM-dd HH:mm:ss");
					order.setTimestamp(String.valueOf(timestamp));
				}
				//order_type
				if (order_notice.has("message_type")) {
					String order_type = order_notice.getString("message_type");
					order.setMessageType(order_type);
				}
			}
			//现金消息
			if (data.has("cash")&& !data.get("cash").equals("")) {
				JSONObject cash_notice = data.getJSONObject("cash");
				//cash_message
				if (cash_notice.has("message") && !cash_notice.get("message").equals("")) {
					JSONObject cash_message = cash_notice.getJSONObject("message");
					if (cash_message.has("title")) {
						cash.setMessage(cash_message.getString("title"));
					}
				}
				//cash_ctime
				if (cash_notice.has("message_ctime")) {
					String cash_ctime = cash_notice.getString("message_ctime");
					long timestamp = DateParser.dateString2timestamp(cash_ctime, "yyyy-MM-dd HH:mm:ss");
					cash.setTimestamp(String.valueOf(timestamp));
				}
				//cash_type
				if (cash_notice.has("message_type")) {
					String cash_type = cash_notice.getString("message_type");
					cash.setMessageType(cash_type);
				}
			}
			//大学消息
			if (data.has("college_notice") && !data.get("college_notice").equals("")) {
				JSONObject college_notice = data.getJSONObject("college_notice");
				if (college_notice.has("message_type")) {
					//college_type
					String college_type = college_notice.getString("message_type");
					college.setMessageType(college_type);
				}
				//college_ctime
				if (college_notice.has("notice_ctime")) {
					String college_ctime = college_notice.getString("notice_ctime");
					long timestamp = DateParser.dateString2timestamp(college_ctime, "yyyy-MM-dd HH:mm:ss");
					college.setTimestamp(String.valueOf(timestamp));
				}
				//college_message
				if (college_notice.has("message")) {
					JSONArray college_message = college_notice.getJSONArray("message");
					if (college_message.length() > 0) {
						JSONObject v_message = college_message.getJSONObject(0);
						if (v_message.has("title")) {
							college.setMessage(v_message.getString("title"));
						}
					}
				}
			}
			//colonel消息，标题为空时取第一张图片的标题
			if (data.has("colonel") && !data.get("colonel").equals("")) {
				// The colonel section uses the order layout but falls back to the title of the
				// first image in imgs when the message title is missing or empty.
				JSONObject college_notice = data.getJSONObject("colonel");
				if (college_notice.has("message") && !college_notice.get("message").equals("")) {
					JSONObject college_message = college_notice.getJSONObject("message");
					if (college_message.has("title") && !Util.isEmpty(college_message.getString("title"))) {
						colonel.setMessage(college_message.getString("title"));
					}else if(college_message.has("imgs") && !college_message.get("imgs").equals("")){
						JSONArray imgs = college_message.getJSONArray("imgs");
						if(imgs.length() > 0){
							JSONObject jsonObject = imgs.getJSONObject(0);
							if(jsonObject.has("title")){
								colonel.setMessage(jsonObject.getString("title"));
							}
						}
					}
				}

				//colonel_ctime
				if (college_notice.has("message_ctime")) {
					String college_ctime = college_notice.getString("message_ctime");
					long timestamp = DateParser.dateString2timestamp(college_ctime, "yyyy-MM-dd HH:mm:ss");
					colonel.setTimestamp(String.valueOf(timestamp));
				}
				//colonel_type
				if (college_notice.has("message_type")) {
					String college_type = college_notice.getString("message_type");
					colonel.setMessageType(college_type);
				}
			}
            //shopNumber
            if (data.has("shopNumber") && !data.get("shopNumber").equals("")) {
                JSONObject shopNumber = data.getJSONObject("shopNumber");
                if(shopNumber.has("message")){
                    // JsonUtil is given the message key and the ArrayList<MessageContent> type and
                    // parses the shopNumber object's text; a null result adds no rows.
                    JsonUtil jsonUtil = new JsonUtil<ArrayList<MessageContent>>("message", new TypeToken<ArrayList<MessageContent>>() {}.getType());
                    List<MessageContent> messageContentList = jsonUtil.readArrayByJsonStr(shopNumber.toString());
                    if(messageContentList != null){
                        for(MessageContent messageContent: messageContentList){
                            SubscriptionMsgContent smContent = messageContent.getMessage();
                            RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
                            // Each subscription row takes the logged-in user's wid from
                            // GlobalHolder, so a user must be set before parsing. It uses the
                            // sender id as its user id and the total as its count.
                            refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
                            refreshMessageObject.setUser_id(messageContent.getFromid());
                            refreshMessageObject.setCount(messageContent.getTotal());
                            if(smContent != null) {
                                // Type and message type both come from the inner message type, and
                                // the first content item's name becomes the message. Without inner
                                // content the row keeps only id, wid and count.
                                refreshMessageObject.setType(smContent.getMessage_type());
                                refreshMessageObject.setMessageType(smContent.getMessage_type());
                                //time
                                refreshMessageObject.setTimestamp(
                                        String.valueOf(DateParser.dateString2timestamp(smContent.getMessage_ctime(), "yyyy-MM-dd HH:mm:ss")));
                                //message
                                if(smContent.getMessage() != null && smContent.getMessage().size() > 0){
                                    refreshMessageObject.setMessage(smContent.getMessage().get(0).getName());
                                }
                            }
                            // Unlike the fixed rows, these rows are added even when their message
                            // stays unset.
                            shopNumberObjects.add(refreshMessageObject);
                        }
                    }
                }
            }
            //recommend
            if(data.has("recommend_count")){
                // The count must be a decimal integer string; otherwise Integer.parseInt throws
                // NumberFormatException. That is not a JSONException, so the catch below does not
                // take it and it reaches the caller.
                int recommend_count = Integer.parseInt(data.getString("recommend_count"));
                // A count of 0 still yields a row, as only negative counts are skipped.
                if(recommend_count >= 0){
                    if(data.has("recommend") && !data.get("recommend").equals("")){
                        JsonUtil jsonUtil = new JsonUtil<NewMessageContent>("recommend", NewMessageContent.class);
                        // The recommend object is read by key from the text of the whole data
                        // object, and its notice type serves as both row type and user id.
                        NewMessageContent newMessageContent = (NewMessageContent) jsonUtil.readObjectJsonStr(data.toString());
                        if(newMessageContent != null){
                            RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
                            //time
                            refreshMessageObject.setTimestamp(
                                    String.valueOf(DateParser.dateString2timestamp(newMessageContent.getNotice_ctime(), "yyyy-MM-dd HH:mm:ss")));
                            refreshMessageObject.setType(newMessageContent.getNotice_type());
                            refreshMessageObject.setMessageType(newMessageContent.getMessage_type());
                            // The count is re-rendered from the parsed int, so "07" becomes "7".
                            refreshMessageObject.setCount(String.valueOf(recommend_count));
                            refreshMessageObject.setUser_id(newMessageContent.getNotice_type());
                            //message
                            if(newMessageContent.getMessage() != null && newMessageContent.getMessage().size() > 0){
                                refreshMessageObject.setMessage(newMessageContent.getMessage().get(0).getTitle());
                            }
                            newObjects.add(refreshMessageObject);
                        }
                    }
                }
            }
            //全球购
            if(data.has("quanqiugou_count")){
                // Same handling as recommend, applied to the quanqiugou key and count.
                int quanqiugou_count = Integer.parseInt(data.getString("quanqiugou_count"));
                if(quanqiugou_count >= 0) {
                    if (data.has("quanqiugou") && !data.get("quanqiugou").equals("")) {
                        JsonUtil jsonUtil = new JsonUtil<NewMessageContent>("quanqiugou", NewMessageContent.class);
                        NewMessageContent newMessageContent = (NewMessageContent) jsonUtil.readObjectJsonStr(data.toString());
                        if (newMessageContent != null) {
                            RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
                            //time
                            refreshMessageObject.setTimestamp(
                                    String.valueOf(DateParser.dateString2timestamp(newMessageContent.getNotice_ctime(), "yyyy-MM-dd HH:mm:ss")));
                            refreshMessageObject.setType(newMessageContent.getNotice_type());
                            refreshMessageObject.setMessageType(newMessageContent.getMessage_type());
                            refreshMessageObject.setCount(String.valueOf(quanqiugou_count));
                            refreshMessageObject.setUser_id(newMessageContent.getNotice_type());
                            //message
                            if (newMessageContent.getMessage() != null && newMessageContent.getMessage().size() > 0) {
                                refreshMessageObject.setMessage(newMessageContent.getMessage().get(0).getTitle());
                            }
                            newObjects.add(refreshMessageObject);
                        }
                    }
                }
            }

		} catch (JSONException e) {
			// A JSONException anywhere ends parsing early, but rows filled so far are still
			// filtered and returned below. For example, a malformed cash section keeps the store
			// and order messages already read.
			e.printStackTrace();
		}

        //将非空白的消息添加到列表中
		if(!Util.isEmpty(v_shop.getMessage())){
			objects.add(v_shop);
		}
		if(!Util.isEmpty(order.getMessage())){
			objects.add(order);
		}
		if(!Util.isEmpty(cash.getMessage())){
			objects.add(cash);
		}
		if(!Util.isEmpty(college.getMessage())){
			objects.add(college);
		}
		if(!Util.isEmpty(colonel.getMessage())){
			objects.add(colonel);
		}
        // Final order: store, order, cash, college and colonel rows, then subscription rows in
        // array order, then recommend before quanqiugou.
        if(shopNumberObjects.size() > 0){
            objects.addAll(shopNumberObjects);
        }
        if(newObjects.size() > 0){
            objects.addAll(newObjects);
        }
        return objects;
	}

    //排序尚未实现，始终返回空列表
	public List<RefreshMessageObject> orderByTimeStamp(List<RefreshMessageObject> refreshMessageObjects){
		return new ArrayList<RefreshMessageObject>();
	}

	private RefreshMessageHolder() {
	}

	/**
	 * Created on first call and reused, so the stored JSON is shared by every caller.
	 */
	public static RefreshMessageHolder getHolder() {
		if (holder == null)
			holder = new RefreshMessageHolder();
		return holder;
	}
}
