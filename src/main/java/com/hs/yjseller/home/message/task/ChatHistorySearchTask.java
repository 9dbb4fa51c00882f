/*
 * Searches the stored messages of one conversation partner for a keyword and wraps the hits in a
 * MSG. doTask checks the inputs and then picks one of three EaseMessageOperation queries by the
 * relation value. Once the inputs pass, it returns a success MSG that holds a list, never null.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatHistorySearchTask extends ITask {

    private String userId;
    private String supplyImucId;
    private String relation;
    private String content;

    public ChatHistorySearchTask(int taskId, String userId, String supplyImucId, String relation, String content) {
        super(taskId);
        this.userId = userId;
        this.supplyImucId = supplyImucId;
        this.relation = relation;
        this.content = content;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // The task fails when content is empty, or when both ids are empty. One id is enough to
        // pass, even though each branch reads only one of them, so relation "2" with only userId
        // set still runs the supply query without a supplyImucId.
        if (Util.isEmpty(content) || (Util.isEmpty(supplyImucId) && Util.isEmpty(userId))) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            List<SearchMessageObject> searchMessageObjectList;
            // Relation "2" queries with supplyImucId and "-2" runs the customer query with userId.
            // Any other value, null included, falls to the general query with userId, since equals
            // is called on the literal.
            if ("2".equals(relation)) {
                searchMessageObjectList = easeMessageOperation.queryFuzzySupplyByTxt(content, supplyImucId);
            } else if ("-2".equals(relation)) {
                searchMessageObjectList = easeMessageOperation.queryCustomerFuzzyByTxt(content, userId);
            } else {
                searchMessageObjectList = easeMessageOperation.queryFuzzyByTxt(content, userId);
            }
            // A null query result becomes an empty list, so success always carries a list.
            if (searchMessageObjectList == null) {
                searchMessageObjectList = new ArrayList<SearchMessageObject>();
            }
            msg = new MSG(true, searchMessageObjectList);
        }
        return msg;
    }
}
