/*
 * Runs the same three-way message search by relation as the chat history task, but copies any hits
 * into a new list it owns. It also requires userId. It fails on empty content or an empty userId;
 * otherwise it returns a success MSG with a list.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchDetailTask extends ITask {

    private String userId;
    private String supplyImucId;
    private String relation;
    private String content;

    public MessageSearchDetailTask(int taskId, String content, String userId, String supplyImucId, String relation) {
        super(taskId);
        this.content = content;
        this.userId = userId;
        this.supplyImucId = supplyImucId;
        this.relation = relation;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // userId is required here even for relation "2", whose query reads only supplyImucId.
        // supplyImucId itself is never checked, so a "2" request can run the supply query with it
        // empty.
        if (Util.isEmpty(content) || Util.isEmpty(userId)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            // The task starts from an empty list and adds only non-empty results, so a null or an
            // empty query result both give an empty list, and the list returned is never the one
            // the query handed back.
            List<SearchMessageObject> searchMessageObjectList = new ArrayList<SearchMessageObject>();
            // Relation "2" goes to the supply query with supplyImucId and "-2" to the customer
            // query with userId. Anything else, null included, goes to the general query with
            // userId.
            if ("2".equals(relation)) {
                List<SearchMessageObject> searchMessageObjectSullpyList = easeMessageOperation.queryFuzzySupplyByTxt(content, supplyImucId);
                if (searchMessageObjectSullpyList != null && searchMessageObjectSullpyList.size() != 0) {
                    searchMessageObjectList.addAll(searchMessageObjectSullpyList);
                }
            } else if ("-2".equals(relation)) {
                List<SearchMessageObject> searchMessageObjectCustomerList = easeMessageOperation.queryCustomerFuzzyByTxt(content, userId);
                if (searchMessageObjectCustomerList != null && searchMessageObjectCustomerList.size() != 0) {
                    searchMessageObjectList.addAll(searchMessageObjectCustomerList);
                }
            } else {
                List<SearchMessageObject> searchMessageObjectNoSullpyList = easeMessageOperation.queryFuzzyByTxt(content, userId);
                if (searchMessageObjectNoSullpyList != null && searchMessageObjectNoSullpyList.size() != 0) {
                    searchMessageObjectList.addAll(searchMessageObjectNoSullpyList);
                }
            }
            msg = new MSG(true, searchMessageObjectList);
        }
        return msg;
    }
}
