/*
 * Rejects an empty group id with a failed MSG; for any non-empty id doTask returns null instead of
 * an MSG.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class SearchGroupMemberTask extends ITask {

	private String groupId;

	public SearchGroupMemberTask(int taskId, String groupId) {
		super(taskId);
		this.groupId = groupId;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if(Util.isEmpty(groupId)){
			msg = new MSG(false, "参数为空");
			return msg;
		}
		return null;
	}

}
