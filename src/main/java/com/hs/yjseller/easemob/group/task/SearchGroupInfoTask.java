/*
 * Builds a group's detail view from the local database alone, with no network call. It looks the
 * group up by its easemob id and caches the user's own nickname remark for that group in the
 * application. It then loads the members and patches the user's own entry with the current shop
 * nickname and avatar.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupInfoTask extends ITask {

	private String easeGroupId;
	public SearchGroupInfoTask(int taskId, String easeGroupId) {
		super(taskId);
		this.easeGroupId = easeGroupId;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if(Util.isEmpty(easeGroupId)){
			msg = new MSG(false, "easeGroupId为空");
			return msg;
		}
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		ChatGroup chatGroup = chatGroupOperation.queryByEaseId(easeGroupId);
		if(chatGroup != null){
			VkerApplication.getInstance().setGroupMyNickName(easeGroupId, chatGroup.getUserGroupNickRemark());
			ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
			List<ChatGroupUser> chatGroupUserList = chatGroupUserOperation.queryAllByGroupId(chatGroup.getGroupId(), null, "40");
			// A null member list becomes empty, so a found group always carries a list.
			if(chatGroupUserList == null) chatGroupUserList = new ArrayList<ChatGroupUser>();
			for(ChatGroupUser user : chatGroupUserList){
				// Stops at the first entry whose uid matches the logged-in user; entries with an
				// empty uid are never matched.
				if(!Util.isEmpty(user.getImucUid()) && user.getImucUid().equals(EasemobHolder.getInstance().getImucUid())){
					user.setNickName(VkerApplication.getInstance().getShop().getNickname());
					user.setHeadImgUrl(VkerApplication.getInstance().getShop().getAvatar());
					break;
				}
			}
			chatGroup.setGroupUsersDto(chatGroupUserList);
			return new MSG(true, chatGroup);
		}else
			msg = new MSG(false, "群不存在");
		return msg;
	}
}
