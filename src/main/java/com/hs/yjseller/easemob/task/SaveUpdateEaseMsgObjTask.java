/*
 * Saves a batch of chat messages, then refreshes the summary row of their conversation from the
 * first message in the list. A null or empty list gives a failure result and no writes.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.List;

/**
 * 保存更新消息对象 ---------列表List<EaseMessageObject>
 */
public class SaveUpdateEaseMsgObjTask extends ITask {
    private List<EaseMessageObject> easeMessageObjectList;

    public SaveUpdateEaseMsgObjTask(int seq, List<EaseMessageObject> easeMessageObjectList) {
        super(seq);
        this.easeMessageObjectList = easeMessageObjectList;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (easeMessageObjectList == null || easeMessageObjectList.size() == 0) {
            msg = new MSG(Boolean.valueOf(false), "没有要操作的数据").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            easeMessageOperation.addOrUpdateList(easeMessageObjectList);
            // Only element 0 updates the summary row, using its user_id, its tip text by type and
            // its timestamp. The caller's list order therefore decides which message becomes the
            // preview.
            EaseMessageObject easeMessageObject = easeMessageObjectList.get(0);
            refreshMessageOperation.updateLastMessageByUserId(easeMessageObject.getUser_id(),
                    easeMessageObject.getTipMessageByType(), easeMessageObject.getTimestamp());
            msg = new MSG(Boolean.valueOf(true), "操作成功");
        }
        return msg;
    }
}
