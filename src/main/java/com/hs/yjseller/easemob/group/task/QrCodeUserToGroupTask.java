/*
 * Adds the current user to a group through the invite endpoint, then fetches the group's details
 * and stores them locally. The REST calls report back only through anonymous handlers. The
 * handlers write into one-element arrays, which the method reads straight after each synchronous
 * call. A failed invite ends the task unless its code marks the user as already a member. In that
 * case the group is still fetched, but no tip message is saved. On a fresh join, the other
 * members' nicknames are spliced into one tip text and stored as a command message for the group.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.Arrays;

public class QrCodeUserToGroupTask extends ITask {
	private String groupId;
	private String inviteId;

	public QrCodeUserToGroupTask(int taskId, String groupId, String inviteId) {
		super(taskId);
		this.groupId = groupId;
		this.inviteId = inviteId;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if (Util.isEmpty(groupId)) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
			return msg;
		}
		
		// Anonymous classes can only capture effectively final locals, so the handlers report back
		// by writing slot 0 of these arrays.
		final String[] errCode = new String[1];
		final String[] errMsg = new String[1];
		GsonHttpResponseHandler<String> stringhandler = new GsonHttpResponseHandler<String>(null, String.class) {

			@Override
			public void onSuccess(Object targetObj, Object object) {

			}

			@Override
			public void onFailure(Object targetObj, String errMsgCode, String errorMsg) {
				errCode[0] = errMsgCode;
				errMsg[0] = errorMsg;
			}
		}.setCallIM(true);
		EasemobRestUsage.inviteUserToGroupSync(context, groupId, inviteId, "2", stringhandler);
		// this error code means the user is already in the group
		boolean isUserExits = "10000303".equals(errCode[0]);
		
		// Any other failure with a non-empty message ends the task here, and the failed MSG
		// carries that failure's code.
		if (!isUserExits && !Util.isEmpty(errMsg[0])) {
			msg = new MSG(false, errMsg[0]).setCode(errCode[0]).setIsCallSuperRefreshUI(false);
			return msg;
		}
		
		// Cleared because in the already-a-member case it still holds the invite error, which
		// would otherwise fail the check after the group fetch.
		errMsg[0] = null;
		final ChatGroup[] chatGroup = new ChatGroup[1];
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(null, ChatGroup.class) {

			@Override
			public void onSuccess(Object targetObj, Object object) {
				// On success the group's last-update timestamp is saved and the group is upserted
				// locally before doTask builds its result.
				chatGroup[0] = (ChatGroup) object;
				if (chatGroup[0] == null) return;
				GlobalSimpleDB.saveGroupLastUpdateTimeStamp(QrCodeUserToGroupTask.this.context, chatGroup[0].getEasemobId());
				ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
				chatGroupOperation.addOrUpdateBatchChatGroup(Arrays.asList(chatGroup[0]));
			}

			@Override
			public void onFailure(Object targetObj, String errorMsg) {
				errMsg[0] = errorMsg;
			}
		}.setCallIM(true);
		EasemobRestUsage.getGroupIncrementsSync(context, groupId, null, null , handler);

		if (!Util.isEmpty(errMsg[0])){
			msg = new MSG(false, errMsg[0]).setIsCallSuperRefreshUI(false);
			return msg;
		}
		// Reached when the fetch reported no error but produced no group, for example when the
		// handler received a null object.
		if(chatGroup[0] == null){
			msg = new MSG(false, "获取群信息失败").setIsCallSuperRefreshUI(false);
			return msg;
		}

		if(!isUserExits && chatGroup[0].getGroupUsersDto() != null && chatGroup[0].getGroupUsersDto().size() != 0){
			StringBuffer txtSb = new StringBuffer();
			int index = 1;
			// count excludes one member, and index starts at 1 after the header spliced at index
			// 0. With 4 members that gives a header plus up to 3 names, stopping early once
			// spliceInviteGroupTipMsg returns false.
			int count = chatGroup[0].getGroupUsersDto().size() - 1;
			boolean isSuccess;
			EaseUtils.spliceInviteGroupTipMsg(null, "你通过扫描二维码", 0, count, txtSb);
			for(ChatGroupUser chatGroupUser : chatGroup[0].getGroupUsersDto()){
				if(Util.isEmpty(chatGroupUser.getImucUid()) || chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid()))
					continue;
				isSuccess =  EaseUtils.spliceInviteGroupTipMsg(null, chatGroupUser.getNickName(),  index, count, txtSb);
				if(isSuccess)
					index ++;
				else
					break;
			}
			EaseUtils.saveGroupCMDMsg(chatGroup[0].getEasemobId(), "faceToFace", txtSb.toString());
		}

		return new MSG(true, chatGroup[0]);

	}
}
