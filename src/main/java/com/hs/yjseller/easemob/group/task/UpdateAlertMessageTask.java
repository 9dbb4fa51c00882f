/*
 * Turns group message alerts on or off for the user held by EasemobHolder. doTask first calls the
 * Easemob REST endpoint. Only when no failure text comes back does it write the setting into the
 * local group-setting and refresh-message tables. A null group yields a failed MSG at once, with
 * UI refresh disabled.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupSettingOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupSetting;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseBaseObj;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class UpdateAlertMessageTask extends ITask {

	private ChatGroup chatGroup;
	/**
	 * True means do-not-disturb; the REST call receives its negation, while the local tables store
	 * it as is.
	 */
	private boolean isMsgNotDis;

	public UpdateAlertMessageTask(int task_id, ChatGroup chatGroup, boolean isMsgNotDis) {
		super(task_id);
		this.chatGroup = chatGroup;
		this.isMsgNotDis = isMsgNotDis;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		if (chatGroup == null) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		} else {
			// One-element array lets the anonymous handler hand back the failure text; it is read
			// right after the call returns.
			final String[] errMsg = new String[1];
			EasemobRestUsage.updateUserMsgAlertSync(context, chatGroup.getGroupId(), EasemobHolder.getInstance().getImucUid(),!isMsgNotDis,
					new GsonHttpResponseHandler(null, ResponseBaseObj.class) {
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
				ChatGroupSettingOperation chatGroupSettingOperation = new ChatGroupSettingOperation();
				RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
				int i = chatGroupSettingOperation.saveMsgNotDisAndTopByUserId(chatGroup.getEasemobId(), null, isMsgNotDis);
				if (i == 0) {
					//说明表里没有数据 新增一条
					ChatGroupSetting chatGroupSetting = new ChatGroupSetting();
					chatGroupSetting.setGroupId(chatGroup.getGroupId());
					chatGroupSetting.setEasemobId(chatGroup.getEasemobId());
					// Stored as "true"/"false", unlike the "1"/"0" that UpdateTopTask uses for
					// top.
					chatGroupSetting.setTroubleFree(Boolean.toString(isMsgNotDis));
					chatGroupSetting.setOnlineWid(GlobalHolder.getHolder().getUser().wid);
					chatGroupSettingOperation.addOrUpdateObj(chatGroupSetting);
				}
				// Runs whether or not a setting row was inserted, keeping the conversation list's
				// flag in step.
				refreshMessageOperation.saveMsgNotDisByUserId(chatGroup.getEasemobId(), isMsgNotDis);
				msg = new MSG(true, "更新成功");
			}
		}
		return msg;
	}
}
