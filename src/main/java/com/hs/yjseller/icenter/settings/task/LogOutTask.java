/*
 * Runs logout as a background task. It first calls updateLineQueueIdEnd, then calls delByCustomer
 * only when the Easemob holder reports customer-service identity, then makes a synchronous logout
 * request with the task's context.
 */
package com.hs.yjseller.icenter.settings.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;

public class LogOutTask extends ITask{

	public LogOutTask(int taskId) {
		super(taskId);
	}

	@Override
	public MSG doTask() {
		RefreshMessageOperation refreshMessageOperation= new RefreshMessageOperation();
		refreshMessageOperation.updateLineQueueIdEnd();
		L.v("是否客服身份=============>  "+EasemobHolder.getInstance().isCusService());
		// The shared singleton is read again here rather than reusing the value logged above.
		if(EasemobHolder.getInstance().isCusService()){
			refreshMessageOperation.delByCustomer();
		}
		UserRestUsage.logoutSync(context);
		// A success MSG is returned whatever logoutSync did, because no result from it is checked.
		return new MSG(true,"退出登录成功");
	}

}
