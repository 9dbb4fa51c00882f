/*
 * Runs as a background task that clears chat data for one wid and reports the outcome as a MSG. It
 * calls delByType on the refresh-message store for types "6" and "8", then deleteByWid on the
 * ease-message store.
 */
package com.hs.yjseller.icenter.settings.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class ClearAllChatDataTask extends ITask{

	private String wid;
	
	public ClearAllChatDataTask(int taskId,String wid) {
		super(taskId);
		this.wid = wid;
	}

	@Override
	public MSG doTask() {
		MSG msg = null;
		// An empty wid stops the task before any store is touched, so nothing is deleted and a
		// failed MSG is returned.
		if(Util.isEmpty(wid)){
			msg = new MSG(false,"参数为空");
			return msg;
		}
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
		// These two calls receive only a type and no wid, so what they remove is not narrowed to
		// this wid.
		refreshMessageOperation.delByType("6");
		refreshMessageOperation.delByType("8");

		easeMessageOperation.deleteByWid(wid);
		msg = new MSG(true,"成功");
		return msg;
	}

}
