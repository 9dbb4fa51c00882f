/*
 * Fetches one chat group from the IM server by group id, and stores it locally only when the
 * signed-in user is one of its members. doTask runs the blocking group request. Its handler writes
 * either the group or the error into one-element arrays, which are read right after the call
 * returns. doTask then scans the member list for the current user's imucUid. The result list holds
 * that membership flag first and the group second.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetChatGroupTask extends ITask {
	private String groupId;
	/**
	 * Left false by the two-argument constructor, and passed through to the group request as its
	 * ignore-user-detail argument.
	 */
	private boolean isIgnoreUserDetail;

	public GetChatGroupTask(int taskId, String groupId) {
		super(taskId);
		this.groupId = groupId;
	}

	public GetChatGroupTask(int taskId, String groupId, boolean isIgnoreUserDetail) {
		super(taskId);
		this.groupId = groupId;
		this.isIgnoreUserDetail = isIgnoreUserDetail;
	}

	@Override
	public MSG doTask() {
		if (Util.isEmpty(groupId)) {
			return new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		}

		// One-element final arrays let the anonymous handler pass values back out, because it may
		// only capture effectively final locals.
		final String[] errMsg = new String[1];
		final String[] errCode = new String[1];
		final ChatGroup[] chatGroup = new ChatGroup[1];
		EasemobRestUsage.getGroupSync(context, groupId, null, isIgnoreUserDetail,
				new GsonHttpResponseHandler<ChatGroup>(null, ChatGroup.class) {

					@Override
					public void onSuccess(Object targetObj, Object result) {
						chatGroup[0] = (ChatGroup) result;
					}

					@Override
					public void onFailure(Object targetObj, String code,String errMsgDes) {
						errCode[0] = code;
						errMsg[0] = errMsgDes;
					}

				}.setCallIM(true));

		// A reported error takes priority over a missing group, and both cases fail without asking
		// the caller to refresh the UI.
		if (!Util.isEmpty(errMsg[0])) {
			return new MSG(false, errMsg[0]).setCode(errCode[0]).setIsCallSuperRefreshUI(false);
		} else {
			if (chatGroup[0] == null) {
				return new MSG(false, "获取群信息失败").setIsCallSuperRefreshUI(false);
			}
		}
		boolean isUserExits = false;

		if (chatGroup[0].getGroupUsersDto() != null) {
			for (ChatGroupUser chatGroupUser : chatGroup[0].getGroupUsersDto()) {
				if (!Util.isEmpty(EasemobHolder.getInstance().getImucUid())
						&& EasemobHolder.getInstance().getImucUid().equals(chatGroupUser.getImucUid())) {
					isUserExits = true;
					break;

				}
			}
		}

		if (isUserExits) {
			ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
			chatGroupOperation.addOrUpdateBatchChatGroup(Arrays.asList(chatGroup[0]));
		}

		List resultList = new ArrayList();
		resultList.add(isUserExits);
		resultList.add(chatGroup[0]);
		return new MSG(true, resultList);
	}
}
