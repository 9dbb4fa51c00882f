/*
 * Queries chat group users by an Easemob id together with a search text through
 * queryAllByEasemobIdAndSmilerTxt. It logs the query time and returns the matches in a successful
 * MSG.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SimilarFromGroupUserTask extends ITask {
    private String easemobId;
    private String similarTxt;

    public SimilarFromGroupUserTask(int taskKey, String easemobId, String similarTxt) {
        super(taskKey);
        this.easemobId = easemobId;
        this.similarTxt = similarTxt;
    }

    @Override
    public MSG doTask() {
        long start = System.currentTimeMillis();
        // Neither argument is checked for empty values before the query, unlike the other group
        // tasks, so empty input goes straight to the database layer.
        ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
        List<ChatGroupUser> list = chatGroupUserOperation
                .queryAllByEasemobIdAndSmilerTxt(
                        easemobId, similarTxt);
        L.wd("-----SimilarFromGroupUserTask useTime:" + (System.currentTimeMillis() - start));
        // A null result is turned into an empty list, so a success result always carries a list.
        if (list == null) {
            list = new ArrayList<ChatGroupUser>();
        }
        return new MSG(true, list);
    }
}
