/*
 * Runs a paged shop search and labels each hit with the user's relation to that shop. The handler
 * stores the response in the result field. doTask then looks up each shop id in the local
 * contacts. When the shop is not a contact, it falls back to locally recorded operations. The
 * returned MSG carries the labelled list, or null data when the response or its list is null.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.LocalOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.wellatra.indiana.entities.LocalOperateObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopExpand;
import com.hs.yjseller.entities.resp.ShopSearchExpandResp;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;

public class SearchFriendTask extends ITask {

	private String pageNum;
	private String pageSize;
	private String keyWorld;
	private Object result;

	public SearchFriendTask(int taskId, String pageNum, String pageSize, String keyWorld) {
		super(taskId);
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.keyWorld = keyWorld;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		// Only null is rejected here; empty strings go on to the search.
		if (pageNum == null || pageSize == null || keyWorld == null) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
			return msg;
		}
		final String[] errMsg = new String[1];
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(null, ShopSearchExpandResp.class) {

			@Override
			public void onSuccess(Object targetObj, Object object) {
				SearchFriendTask.this.result = object;
			}

			@Override
			public void onFailure(Object targetObj, String errorMsg) {
				errMsg[0] = errorMsg;
			}
		};
		ShopRestUsage.searchSync(context, pageNum, pageSize, keyWorld, handler);
		if (!Util.isEmpty(errMsg[0])) {
			msg = new MSG(false, errMsg[0]);
			return msg;
		}
		ContactsOperation contactsOperation = new ContactsOperation();
		LocalOperation localOperation = new LocalOperation();
		ArrayList<ShopExpand> data = null;
		if (result != null) {
			data = ((ShopSearchExpandResp) result).getData();
			if (data != null) {
				for (ShopExpand shopExpand : data) {
					String shopId = shopExpand.getShop_id();
					if (!TextUtils.isEmpty(shopId)) {
						ContactsObjectV3 contactsObject = contactsOperation.getContactObjectByShopId(shopId);
						if (contactsObject != null) {
							// Labels are exclusive and checked in the order master, friend,
							// partner, so a contact flagged both master and friend gets the master
							// label. A contact with none of the three flags gets no label.
							if (contactsObject.isMaster()) {
								shopExpand.setRelation("师傅");
							} else if (contactsObject.isFriend()) {
								shopExpand.setRelation("好友");
							} else if (contactsObject.isPartner()) {
								shopExpand.setRelation("合伙人");
							}
						} else {
							LocalOperateObject operationObject = localOperation.getOperationObject(shopExpand.getShop_id());
							// A shop that is not a contact gets the waiting label only when a
							// local operation exists for it with status 1.
							if (operationObject != null && operationObject.getStatus() == 1) {
								shopExpand.setRelation("等待验证");
							}
						}
					}
				}
			}
		}

		msg = new MSG(true, data);
		return msg;
	}

}
