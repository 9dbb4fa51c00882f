/*
 * Saves the unsent text of one conversation as a draft on its summary row, stamped with the
 * current time. An empty imuc id makes the task return a failure without a database call.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

/**
 * 保存草稿任务
 */
public class SaveDraftTxtTask extends ITask {
    /**
     * imucid
     */
    private String imucid;

    /**
     * 草稿内容
     */
    private String draftTxt;

    public SaveDraftTxtTask(int seq, String imucId, String draftTxt) {
        super(seq);
        this.imucid = imucId;
        this.draftTxt = draftTxt;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(imucid)) {
            msg = new MSG(Boolean.valueOf(false), "imucId为空").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            // draftTxt is passed through unchanged, with no check for empty or null. The timestamp
            // is the current time in milliseconds, as a string.
            refreshMessageOperation.updateDraftTipTxtByUserId(imucid, draftTxt, String.valueOf(System.currentTimeMillis()));
            msg = new MSG(Boolean.valueOf(true), "更新成功");
        }
        return msg;
    }
}
