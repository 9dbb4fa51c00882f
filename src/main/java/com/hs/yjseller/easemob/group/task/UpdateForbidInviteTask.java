/*
 * Sets whether members may invite others. The flag goes to the Easemob REST endpoint together with
 * the group's max member count. On success it is stored locally as the string "true" or "false".
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseBaseObj;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class UpdateForbidInviteTask extends ITask{
	private ChatGroup chatGroup;
	private boolean isAllowInvite;

	public UpdateForbidInviteTask(int task_id, ChatGroup chatGroup, boolean isAllowInvite){
		super(task_id);
		this.chatGroup = chatGroup;
		this.isAllowInvite = isAllowInvite;
	}
	
	@Override
	public MSG doTask() {
		MSG msg = null;
		if(chatGroup==null){
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		}else{
			// Written by onFailure and checked right after the call; onSuccess does nothing, so
			// success means no failure text.
			final String [] errMsg = new String[1];
			EasemobRestUsage.updateForbiInviteSync(context, chatGroup.getGroupId(), chatGroup.getMaxusersInt(), isAllowInvite,
			new GsonHttpResponseHandler(null, ResponseBaseObj.class){
				@Override
				public void onSuccess(Object targetObj, Object result) {
				}
				@Override
				public void onFailure(Object targetObj, String errorMsg) {
					errMsg[0] = errorMsg;
				}
			}.setCallIM(true));
			if(!Util.isEmpty(errMsg[0])){
				msg = new MSG(false,errMsg[0]);
			}else{
				ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
				// A return below 1 means no local group row matched, and is reported as failure
				// even though the server already accepted the change.
				int i = chatGroupOperation.updateForbidInvite(chatGroup.getEasemobId(), String.valueOf(isAllowInvite));
				if(i < 1){
					msg = new MSG(false,"更新失败");
				}else {
					msg = new MSG(true,"更新成功");
				}
			}
		}
		return msg;
	}

}
