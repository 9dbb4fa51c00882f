/*
 * Renames a group. After the REST rename succeeds, it updates the local group and conversation
 * tables, writes a local command message announcing the new name, and refreshes the last-message
 * fields from that message. An empty name means falling back to the default name, which the
 * database derives. The MSG result holds a list with the updated group followed by the command
 * message.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseBaseObj;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpdateGroupNameTask extends ITask {

	private ChatGroup chatGroup;
	private String newName;

	public UpdateGroupNameTask(int task_id, ChatGroup chatGroup, String newName) {
		super(task_id);
		this.chatGroup = chatGroup;
		this.newName = newName;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		if (chatGroup == null) {
			msg = new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
		} else {
			// As in the other tasks, success is the absence of failure text captured by onFailure.
			final String[] errMsg = new String[1];
			EasemobRestUsage.updateGroupNameSync(context, chatGroup.getGroupId(), newName,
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
				ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
				RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
				//如果群名称是空的 则是修改为默认名称 所以更新默认名称的字段
				if (Util.isEmpty(newName)) {
					chatGroup.setDefaultName("true");
					// Filled by updateBatchGroupName with the derived default name. Its first
					// entry, if any, replaces the empty newName; when the list stays empty, the
					// empty string is kept.
					List<String> resultGroupNameList = new ArrayList<String>();
					chatGroupOperation.updateBatchGroupName(chatGroup.getEasemobId(), resultGroupNameList);
					if (resultGroupNameList.size() != 0) {
						newName = resultGroupNameList.get(0);
					}
				} else {
					chatGroup.setDefaultName("false");
					//群名称不为空且不是默认群名称 那么更新会话显示的群名称
					refreshMessageOperation.updateGroupName(chatGroup.getEasemobId(), newName);
					chatGroupOperation.updateGroupName(chatGroup.getEasemobId(), newName, chatGroup.getGroupId(),
							chatGroup.getDefaultName());
				}
				chatGroup.setGroupName(newName);
				String txt = "";
				// With a default name, txt stays empty, so the notice reads the prefix followed by
				// empty quotes.
				if (!chatGroup.isDefaultName()) {
					txt = newName;
				}
				EaseMessageObject easeMessageObject = EaseUtils.saveGroupCMDMsg(chatGroup.getEasemobId(), "groupNameUpdate", "你把群名修改为" + "\"" + txt + "\"");
				// 刷新消息表和会话表的 最后一条消息
				refreshMessageOperation.updateLastMessageByUserId(chatGroup.getEasemobId(), easeMessageObject.getTxt(), easeMessageObject.getTimestamp());
				// Raw list: index 0 is the group, and index 1 is the command message when present.
				ArrayList resultList = new ArrayList();
				resultList.add(chatGroup);
				if (easeMessageObject != null) {
					resultList.add(easeMessageObject);
				}
				msg = new MSG(true, resultList);
			}
		}
		return msg;
	}
}
