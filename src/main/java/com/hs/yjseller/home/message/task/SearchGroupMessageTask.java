/*
 * Searches every stored conversation that has a user id for messages matching similarTxt. It
 * returns the conversations that had hits, each carrying its matching messages. The result is a
 * plain list of RefreshMessageObject, not the SearchMessageObject wrapper that MessageSearchTask
 * uses for the same search.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索一对一消息
 */
public class SearchGroupMessageTask extends ITask {

    private String similarTxt;

    public SearchGroupMessageTask(int taskId, String similarTxt) {
        super(taskId);
        this.similarTxt = similarTxt;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(similarTxt)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            // One message query runs per conversation, so the work grows with the number of stored
            // conversations.
            List<RefreshMessageObject> refreshMessageChatList = refreshMessageOperation.getRefreshMessageObjectsByType(null);
            // The result list is created before the null check, so a null or empty conversation
            // list still gives a success with an empty list.
            List<RefreshMessageObject> resultChatMessageUserList = new ArrayList<RefreshMessageObject>();
            if (refreshMessageChatList != null && refreshMessageChatList.size() != 0) {
                for (RefreshMessageObject refreshMessageObject : refreshMessageChatList) {
                    if (!Util.isEmpty(refreshMessageObject.getUser_id())) {
                        List<EaseMessageObject> easeMessageObjectList = easeMessageOperation.queryMessageBySimilarTxt(refreshMessageObject.getUser_id(), similarTxt);
                        if (easeMessageObjectList != null && easeMessageObjectList.size() != 0) {
                            // The conversation object read from the database is changed in place
                            // to hold its matching messages.
                            refreshMessageObject.setEaseMessageObjectList(easeMessageObjectList);
                            resultChatMessageUserList.add(refreshMessageObject);
                        }
                    }
                }
            }
            msg = new MSG(true, resultChatMessageUserList);
        }
        return msg;
    }
}
