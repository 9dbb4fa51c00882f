/*
 * Pages through the stored messages of one chat that match a keyword and returns them in a MSG
 * tagged with that keyword. Only relation "100" runs a query. Any other value returns a success
 * with an empty list rather than an error.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GroupChatHistorySearchTask extends ITask {

    private String userId;
    private String relation;
    private String content;
    /**
     * limit and offset go unchanged to queryMessageBySimilarTxtPage, which takes offset before
     * limit, the reverse of the constructor's order.
     */
    private int limit;
    private int offset;

    public GroupChatHistorySearchTask(int taskId, String userId, int limit, int offset, String relation, String content) {
        super(taskId);
        this.userId = userId;
        this.limit = limit;
        this.relation = relation;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(content) || Util.isEmpty(userId)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            List<EaseMessageObject> easeMessageObjectList = null;
            // Any relation but "100", null included, skips the query, so the list stays null and
            // is turned into an empty list below.
            if ("100".equals(relation)) {
                easeMessageObjectList = easeMessageOperation.queryMessageBySimilarTxtPage(userId, content, offset, limit);
            }
            if (easeMessageObjectList == null) {
                easeMessageObjectList = new ArrayList<EaseMessageObject>();
            }
            // The keyword goes back with the reply, so the screen can tell an earlier search's reply.
            msg = new MSG(true, easeMessageObjectList).setTargetObjSelf(content);
        }
        return msg;
    }
}
