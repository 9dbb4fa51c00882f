/*
 * Copies a contact's avatar and name into the local group-member table, keyed by the contact's
 * imuc uid; there is no network call.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class UpdateChatUserTask extends ITask {

	private ContactsObjectV3 contactsObjectV3;

	public UpdateChatUserTask(int task_id, ContactsObjectV3 contactsObjectV3) {
		super(task_id);
		this.contactsObjectV3 = contactsObjectV3;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		// A missing contact or uid fails with UI refresh disabled.
		if (contactsObjectV3 == null || Util.isEmpty(contactsObjectV3.getImucUid())) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		} else {
			// With an empty name nothing is written, yet the task still reports success.
			if (!Util.isEmpty(contactsObjectV3.getName())) {
				ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
				chatGroupUserOperation.updateRelatedInfo(contactsObjectV3.getImucUid(), contactsObjectV3.getAvatar(), contactsObjectV3.getName());
			}
			msg = new MSG(true, "更新成功");
		}
		return msg;
	}
}
