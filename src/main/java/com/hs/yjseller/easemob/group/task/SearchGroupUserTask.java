/*
 * Pages through one group's members from the local database, returning a three-item list: the
 * group, its owner entry and the current page. The group and owner are loaded on the first call
 * and kept in fields. Later calls on the same instance then only fetch the next page of up to
 * total (100) members, starting at start.
 */
package com.hs.yjseller.easemob.group.task;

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

public class SearchGroupUserTask extends ITask {

	private String easeGroupId;
	private ChatGroup chatGroup;
	private ChatGroupUser chatGroupUser;
	private ChatGroupUserOperation chatGroupUserOperation;
	private int modeType;

	public SearchGroupUserTask(int taskId, String easeGroupId, int modeType) {
		super(taskId);
		this.easeGroupId = easeGroupId;
		this.modeType = modeType;
		chatGroupUserOperation = new ChatGroupUserOperation();
		this.total = 100;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if (Util.isEmpty(easeGroupId)) {
			msg = new MSG(false, "GroupId为空").setIsCallSuperRefreshUI(false);
			return msg;
		}
		if (chatGroup == null) {
			ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
			chatGroup = chatGroupOperation.queryByEaseId(easeGroupId);
			if (chatGroup == null) {
				msg = new MSG(false, "群不存在").setIsCallSuperRefreshUI(false);
				return msg;
			}
			chatGroupUser = chatGroupUserOperation.queryByImucUid(easeGroupId, chatGroup.getOwnerImucId());
			// In modeType 1 the owner entry is blanked when the owner is the logged-in user, so
			// the second result item is null.
			if(chatGroupUser != null && modeType == 1 && chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid()))
				chatGroupUser = null;
		}
		List<ChatGroupUser> chatGroupUsers;
		// The owner id goes to the query. In modeType 1 the user's own uid also goes, or "''" when
		// it is empty; other modes pass "''".
		if(modeType == 1)
			chatGroupUsers = chatGroupUserOperation.queryByGroupMore(easeGroupId, chatGroup.getOwnerImucId(), start, total,
					Util.isEmpty(EasemobHolder.getInstance().getImucUid()) ? "''" : EasemobHolder.getInstance().getImucUid());
		else
			chatGroupUsers = chatGroupUserOperation.queryByGroupMore(easeGroupId, chatGroup.getOwnerImucId(), start, total, "''");
		// start advances only after a non-empty page, so an empty page leaves the offset unchanged
		// for the next call.
		if (chatGroupUsers != null && chatGroupUsers.size() > 0)
			start += total;
		List<Object> resultList = new ArrayList<>();
		resultList.add(chatGroup);
		resultList.add(chatGroupUser);
		resultList.add(chatGroupUsers);
		msg = new MSG(true, resultList);
		return msg;
	}
}
