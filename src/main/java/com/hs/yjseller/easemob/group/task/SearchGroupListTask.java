/*
 * Pages through the locally stored groups, returning a two-item list: the total group count as a
 * string, followed by the current page.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupListTask extends ITask {

	private String groupCount;

	public SearchGroupListTask(int taskId) {
		super(taskId);
		this.total = 100;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		if(Util.isEmpty(groupCount))
			groupCount = String.valueOf(chatGroupOperation.queryGroupCount());
		List<ChatGroup> chatGroupList = chatGroupOperation.queryAllByOnLine(start, total);
		// start moves by total (100) only after a non-empty page. So the first call reads from 0,
		// the next from 100, and an empty page leaves start in place.
		if(chatGroupList != null && chatGroupList.size() > 0)
			start += total;
		List<Object> resultList = new ArrayList<>();
		resultList.add(groupCount);
		resultList.add(chatGroupList);
		msg = new MSG(true, resultList);
		return msg;
	}
}
