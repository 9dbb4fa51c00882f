/*
 * Updates a group's announcement on the server, then stores the text locally along with the
 * server's last-description-update time. The returned MSG carries the group object parsed from the
 * response.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class UpdateGroupAnnouncementTask extends ITask{
	private ChatGroup chatGroup;
	private String announcement;
	/**
	 * Set from the handler's onSuccess, so it holds the server's reply only after the REST call
	 * has returned.
	 */
	private ChatGroup mResultChatGroup;

	public UpdateGroupAnnouncementTask(int task_id, ChatGroup chatGroup, String announcement){
		super(task_id);
		this.chatGroup = chatGroup;
		this.announcement = announcement;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		if(chatGroup==null){
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		}else{
			final String [] errMsg = new String[1];
			EasemobRestUsage.updateAnnouncementSync(context, chatGroup.getGroupId(), announcement,
			new GsonHttpResponseHandler(null, ChatGroup.class){
				@Override
				public void onSuccess(Object targetObj, Object result) {
					mResultChatGroup = (ChatGroup)result;
				}
				@Override
				public void onFailure(Object targetObj, String errorMsg) {
					errMsg[0] = errorMsg;
				}
			}.setCallIM(true));
			if(!Util.isEmpty(errMsg[0])){
				msg = new MSG(false,errMsg[0]);
			}else{
				// The timestamp comes only from the server reply, so a reply without it cannot be
				// saved and is treated as failure.
				if(mResultChatGroup == null || mResultChatGroup.getLastDescUpdateTime() == null){
					msg = new MSG(false,"更新失败");
				}else{
					ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
					// Zero rows updated means there is no local record for this group, reported as
					// failure.
					int i = chatGroupOperation.updateGroupAnnouncement(chatGroup.getEasemobId(), announcement, mResultChatGroup.getLastDescUpdateTime(), chatGroup.getGroupId());
					if(i < 1){
						msg = new MSG(false,"更新失败");
					}else {
						msg = new MSG(true,mResultChatGroup);
					}
				}
			}
		}
		return msg;
	}

}
