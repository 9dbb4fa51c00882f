/*
 * Sends a contact's new remark name to the IM server. Only when no error was reported does it
 * store the remark on the contact and save the contact locally.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class ModifyFriendRemarkTask extends ITask {
	private ContactsObjectV3 contactsObjectV3;
	private String remark;

	public ModifyFriendRemarkTask(int taskId, ContactsObjectV3 contactsObjectV3, String remark) {
		super(taskId);
		this.contactsObjectV3 = contactsObjectV3;
		this.remark = remark;
	}

	@Override
	public MSG doTask() {
		if (contactsObjectV3 == null) {
			return new MSG(false, "参数异常");
		}

		final String[] errMsg = new String[1];
		// The relation type is sent in its string form. The success body is ignored, so success
		// simply means no error message was set.
		EasemobRestUsage.addFriendRemarkSync(context, contactsObjectV3.getImucUid(), remark, String.valueOf(contactsObjectV3.getRelationType()), new GsonHttpResponseHandler<ContactsObjectV3>(null, ContactsObjectV3.class) {

			@Override
			public void onSuccess(Object targetObj, Object result) {

			}

			@Override
			public void onFailure(Object targetObj, String errorMsg) {
				errMsg[0] = errorMsg;
			}
		}.setCallIM(true));

		if (!Util.isEmpty(errMsg[0])) {
			return new MSG(false, errMsg[0]);
		} else {
			// The contact object passed in is changed in place, so the caller also sees the new
			// remark.
			contactsObjectV3.setRemarkName(remark);
			ContactsOperation contactsOperation = new ContactsOperation();
			contactsOperation.addOrUpdateContactsObjectV3(contactsObjectV3);
			return new MSG(true, "更新成功");

		}
	}

}
