/*
 * Deletes a friend on the server by IM uid. If no error comes back, it removes the friend's local
 * contact record, conversation entry and stored messages.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class DelFriendContactTask extends ITask {

	private ContactsObjectV3 contactsObjectV3;

	public DelFriendContactTask(int taskId, ContactsObjectV3 contactsObjectV3) {
		super(taskId);
		this.contactsObjectV3 = contactsObjectV3;
	}

	@Override
	public MSG doTask() {
        if (contactsObjectV3 == null)
            return new MSG(false, "参数异常");


        final String[] errMsg = new String[1];

        // The server deletion is keyed on the IM uid, while the local contact record is keyed on
        // the shop id.
        EasemobRestUsage.deleteFriendSync(context, contactsObjectV3.getImucUid(),"0", new GsonHttpResponseHandler<String>(null,String.class) {
            @Override
            public void onSuccess(Object targetObj, Object result) {}

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                errMsg[0] = errorMsg;
            }
        }.setCallIM(true));
        // A server error returns before any local record is touched.
        if (!Util.isEmpty(errMsg[0])) {
            return new MSG(false, errMsg[0]);
        }

//		删除本地联系人和消息
        RefreshMessageOperation refreshMessageOperation=new RefreshMessageOperation();
        EaseMessageOperation easeMessageOperation=new EaseMessageOperation();
        ContactsOperation contactsOperation=new ContactsOperation();
        // The three local deletions do not depend on each other and can run in any order.
        contactsOperation.delByShopId(contactsObjectV3.getShopId());
        refreshMessageOperation.delByImucId(contactsObjectV3.getImucUid());
        easeMessageOperation.deleteByUserId(contactsObjectV3.getImucUid());

        return new MSG(true, "删除成功");
    }
}
