/*
 * Leaves a group on the server, then deletes every local trace of it. The remote call is keyed by
 * getGroupId, while all local cleanup is keyed by getEasemobId. A failure with a non-empty message
 * returns a failed MSG and leaves local data untouched, except for the one code treated as
 * success.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class QuitGroupTask extends ITask {

	private ChatGroup chatGroup;
	
	public QuitGroupTask(int taskId, ChatGroup chatGroup) {
		super(taskId);
		this.chatGroup = chatGroup;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if(chatGroup == null){
			msg = new MSG(false, "参数异常");
			return msg;
		}
		// One-element arrays let the anonymous handler pass the failure back out of the
		// synchronous call.
		final String[] errMsg = new String[1];
		final String[] errorCode = new String[1];
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(null, String.class) {

			@Override
			public void onSuccess(Object targetObj, Object arg) {

			}

			@Override
			public void onFailure(Object targetObj, String errMsgCode, String errorMsg) {
				errMsg[0] = errorMsg;
				errorCode[0] = errMsgCode;
			}
		}.setCallIM(true);
		EasemobRestUsage.quitGroupChatSync(context, chatGroup.getGroupId(), handler);
		String code = errorCode[0];
		// this error code is treated as a successful quit
		if (!"10000301".equals(code) && !Util.isEmpty(errMsg[0])){
			msg = new MSG(false, errMsg[0]);
			return msg;
		}
		// Cleanup runs in this order: the stored update timestamp, then the refresh records, the
		// chat messages, the group row and finally its member relations.
		GlobalSimpleDB.clearGroupLastUpdateTimeStamp(context, chatGroup.getEasemobId());
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
		EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
		refreshMessageOperation.delByImucId(chatGroup.getEasemobId());
		easeMessageOperation.deleteByUserId(chatGroup.getEasemobId());
		chatGroupOperation.delByEaseGroupId(chatGroup.getEasemobId());
		chatGroupUserRelationOperation.delBatchByEaseGroupId(chatGroup.getEasemobId());
		msg = new MSG(true, "退出成功");
		return msg;
	}

}
