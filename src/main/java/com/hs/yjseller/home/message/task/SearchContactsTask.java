/*
 * Looks up IM users, either all of them or those whose nickname matches the content, and returns
 * the list in a MSG.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsTask extends ITask {

    private boolean isSearchAll;//是否搜索所有
    private String content;//搜索内容

    public SearchContactsTask(int taskId, boolean isSearchAll, String content) {
        super(taskId);
        this.isSearchAll = isSearchAll;
        this.content = content;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // Content is needed only when not searching everything. With isSearchAll true, content is
        // ignored even if it is empty.
        if (!isSearchAll && Util.isEmpty(content)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            List<SearchMessageObject> searchMessageObjectList;
            if (isSearchAll) {
                searchMessageObjectList = refreshMessageOperation.queryAllIMUser();
            } else {
                searchMessageObjectList = refreshMessageOperation.queryFuzzyAllIMUserByNickName(content);
            }
            // A null result from either query becomes an empty list, so success always carries a
            // list.
            if (searchMessageObjectList == null) {
                searchMessageObjectList = new ArrayList<SearchMessageObject>();
            }
            msg = new MSG(true, searchMessageObjectList);
        }

        return msg;
    }
}
