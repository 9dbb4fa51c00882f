/*
 * Queries the members of a chat group for one owner and returns them as a list in an MSG, logging
 * how long the query took.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LoadGroupUsersTask extends ITask {
	private String groupId;
	private String ownerImucId;
    /**
     * The limit is kept as a String and handed unchanged to queryByGroupId; it is not parsed or
     * checked here.
     */
    private String limit;

	public LoadGroupUsersTask(int taskKey, String groupId,
			String ownerImucId,String limit) {
		super(taskKey);
		this.groupId = groupId;
		this.ownerImucId = ownerImucId;
        this.limit=limit;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		// The group id and owner id must both be non-empty. Otherwise a failure MSG is returned
		// and no query runs.
		if (Util.isEmpty(groupId) || Util.isEmpty(ownerImucId)) {
			msg = new MSG(false, "参数不能为空");
		} else {
            long start = System.currentTimeMillis();
			ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
			List<ChatGroupUser> chatGroupUserList = chatGroupUserOperation
					.queryByGroupId(groupId, ownerImucId,limit);
            L.wd("-----LoadGroupUsersTask useTime:" + (System.currentTimeMillis() - start));
			// An empty list replaces null, so a success result always carries a list.
			if (chatGroupUserList == null) {
				chatGroupUserList = new ArrayList<ChatGroupUser>();
			}
			msg = new MSG(true, chatGroupUserList);
		}
		return msg;
	}
}
