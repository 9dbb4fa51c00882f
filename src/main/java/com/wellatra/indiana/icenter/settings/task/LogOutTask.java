/*
 * Logs the user out: if the local message store has any line queue ids, they are marked ended
 * first, then the synchronous logout call runs and a success message is returned.
 */
package com.wellatra.indiana.icenter.settings.task;

import com.wellatra.indiana.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.hs.yjseller.task.ITask;

import java.util.List;

/**
 * 退出
 */
public class LogOutTask extends ITask {

	public LogOutTask(int taskId) {
		super(taskId);
	}

	@Override
	public MSG doTask() {
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		List<String> lineQueueIdList = refreshMessageOperation.queryLineQueueId();
		// A null or empty id list skips the update, but logout still proceeds.
		if(lineQueueIdList != null && lineQueueIdList.size() != 0) {
			refreshMessageOperation.updateLineQueueIdEnd();
		}
		UserRestUsage.logoutSync(context);
		return new MSG(true, "退出登录成功");
	}
	 
}
