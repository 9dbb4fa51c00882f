/*
 * Pins or unpins a group conversation purely locally. It updates the group-setting row, inserting
 * one when none matched, and then the refresh-message table. No server call is made, so the only
 * failure result comes from a null group.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupSettingOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupSetting;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.task.ITask;

public class UpdateTopTask extends ITask {

	private ChatGroup chatGroup;
	private boolean isChecked;

	public UpdateTopTask(int task_id, ChatGroup chatGroup, boolean isChecked) {
		super(task_id);
		this.chatGroup = chatGroup;
		this.isChecked = isChecked;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		if (chatGroup == null) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		} else {
			ChatGroupSettingOperation  chatGroupSettingOperation = new ChatGroupSettingOperation();
			RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
			// Top goes in the first flag slot and the do-not-disturb slot is null, mirroring
			// UpdateAlertMessageTask.
			int i = chatGroupSettingOperation.saveMsgNotDisAndTopByUserId(chatGroup.getEasemobId(), isChecked,null);
			if (i == 0) {
				//说明表里没有数据 新增一条
				ChatGroupSetting chatGroupSetting = new ChatGroupSetting();
				chatGroupSetting.setGroupId(chatGroup.getGroupId());
				chatGroupSetting.setEasemobId(chatGroup.getEasemobId());
				// Stored as "1"/"0"; for example, pinning gives "1".
				chatGroupSetting.setTop(isChecked ? "1" : "0");
				chatGroupSetting.setOnlineWid(GlobalHolder.getHolder().getUser().wid);
				chatGroupSettingOperation.addOrUpdateObj(chatGroupSetting);
			}
			// Called regardless of the insert, so the conversation list reflects the pin.
			refreshMessageOperation.saveTopByUserId(chatGroup.getEasemobId(), isChecked);
			msg = new MSG(true, "更新成功");
		}
		return msg;
	}
}
