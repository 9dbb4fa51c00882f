/*
 * Finds groups whose members match similarTxt and returns those groups, each with its matching
 * members attached. Unlike the group section of MessageSearchTask, a group whose name matches but
 * has no matching members is not returned.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupUserTask extends ITask {

    private String similarTxt;

    public SearchGroupUserTask(int taskId, String similarTxt) {
        super(taskId);
        this.similarTxt = similarTxt;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(similarTxt)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
            ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
            List<ChatGroup> chatGroupList = chatGroupOperation.getChatGroupsByType();
            // The list is created before the null check, so having no groups gives a success with
            // an empty list.
            List<ChatGroup> resultChatGroupUserList = new ArrayList<ChatGroup>();
            if (chatGroupList != null && chatGroupList.size() != 0) {
                for (ChatGroup chatGroup : chatGroupList) {
                    // Groups without an easemob id are skipped, since the member query is keyed by
                    // that id.
                    if (!Util.isEmpty(chatGroup.getEasemobId())) {
                        List<ChatGroupUser> chatGroupUserList = chatGroupUserOperation.queryAllByEasemobIdAndSmilerTxt(chatGroup.getEasemobId(), similarTxt);
                        if (chatGroupUserList != null && chatGroupUserList.size() != 0) {
                            // The group read from the database is changed in place to carry its
                            // matching members.
                            chatGroup.setGroupUsersDto(chatGroupUserList);
                            resultChatGroupUserList.add(chatGroup);
                        }
                    }
                }
            }
            msg = new MSG(true, resultChatGroupUserList);
        }
        return msg;
    }
}
