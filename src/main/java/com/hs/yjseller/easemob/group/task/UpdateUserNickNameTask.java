/*
 * Changes the group nickname of the user held by EasemobHolder. After the REST update succeeds, it
 * saves the nickname on the group object and in the local member-relation row. When the group has
 * a default name, it also recomputes that name from the database. The updated group is returned in
 * the MSG.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserNickNameTask extends ITask{
	private ChatGroup chatGroup;
	private String newNickName;

	public UpdateUserNickNameTask(int task_id, ChatGroup chatGroup, String newNickName) {
		super(task_id);
		this.chatGroup = chatGroup;
		this.newNickName = newNickName;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		if (chatGroup == null) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		} else {
			// Success is the absence of failure text captured by onFailure; the parsed ChatGroup
			// reply is not used.
			final String[] errMsg = new String[1];
			EasemobRestUsage.updateUserGroupNickSync(context,
					EasemobHolder.getInstance().getImucUid(), chatGroup.getGroupId(), newNickName,
					new GsonHttpResponseHandler(null, ChatGroup.class) {
						@Override
						public void onSuccess(Object targetObj, Object result) {

						}

						@Override
						public void onFailure(Object targetObj, String errorMsg) {
							errMsg[0] = errorMsg;
						}
					}.setCallIM(true));
			if (!Util.isEmpty(errMsg[0])) {
				msg = new MSG(false, errMsg[0]);
			} else {
				chatGroup.setUserGroupNickRemark(newNickName);
				//这里对关系表 修改群昵称 无论是不是默认昵称都设置成自定义名称
				ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
				chatGroupUserRelationOperation.updateUserGroupNickRemark(chatGroup.getEasemobId(),
						EasemobHolder.getInstance().getImucUid(), newNickName, null,null);
				// 判断是否群名称是默认群名称 是默认群名称 则群名称使用默认群昵称
				if (chatGroup.isDefaultName()) {
					ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
					chatGroup.setDefaultName("true");
					// Filled by updateBatchGroupName; when it stays empty, the group keeps its
					// previous name.
					List<String> resultGroupNameList = new ArrayList<String>();
					chatGroupOperation.updateBatchGroupName(chatGroup.getEasemobId(), resultGroupNameList);
					if (resultGroupNameList.size() != 0) {
						chatGroup.setGroupName(resultGroupNameList.get(0));
					}
				}
				// The caller receives the same ChatGroup instance that was passed in, now changed
				// in place.
				msg = new MSG(true, chatGroup);
			}
		}
		return msg;
	}
}
