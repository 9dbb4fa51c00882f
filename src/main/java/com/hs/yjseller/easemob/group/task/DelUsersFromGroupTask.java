/*
 * Removes users from a group on the server and, when no error comes back, mirrors the change
 * locally. Locally it updates the member count, deletes member relations, saves a group command
 * message naming the removed users, and refreshes the group name and icon. On success it returns a
 * list in the fixed order message object, removed user list, updated group, which callers must
 * read by position.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DelUsersFromGroupTask extends ITask {

    private ChatGroup chatGroup;
    private List<ChatGroupUser> chatGroupUserList;

    public DelUsersFromGroupTask(int taskId, ChatGroup chatGroup, List<ChatGroupUser> chatGroupUserList) {
        super(taskId);
        this.chatGroup = chatGroup;
        this.chatGroupUserList = chatGroupUserList;
    }

    @Override
    public MSG doTask() {
        // Both group ids and a non-empty user list are required.
        if (chatGroup == null || Util.isEmpty(chatGroup.getEasemobId()) || Util.isEmpty(chatGroup.getGroupId())
                || chatGroupUserList == null || chatGroupUserList.size() == 0) {
            return new MSG(false, "参数异常");
        }
        // Users without an IM uid are dropped; if none remain, it fails without calling the
        // server.
        final List<String> imucIdList = new ArrayList<String>();
        for (ChatGroupUser chatGroupUser : chatGroupUserList) {
            if (!Util.isEmpty(chatGroupUser.getImucUid()))
                imucIdList.add(chatGroupUser.getImucUid());
        }
        if (imucIdList.size() == 0)
            return new MSG(false, "imucId数据为空");

        final String[] errMsg = new String[1];
        // The request carries the group id, the owner's IM id and the collected IM uids.
        EasemobRestUsage.delUsersFromGroupSync(context, chatGroup.getGroupId(),
                chatGroup.getOwnerImucId(),imucIdList, new GsonHttpResponseHandler<String>(null,String.class) {

            @Override
            public void onSuccess(Object targetObj, Object result) {

            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                errMsg[0] = errorMsg;
            }
        }.setCallIM(true));

        if (Util.isEmpty(errMsg[0])) {

            ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
            ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();

            // If the group had 10 members and 3 users were passed, 7 is stored both in memory and
            // in the database; when the result is 0 or below, the stored count is left as it was.
            int sumMemberCount = chatGroup.getAffiliationsCountInt() - chatGroupUserList.size();
            if (sumMemberCount > 0) {
                chatGroup.setAffiliationsCount(String.valueOf(sumMemberCount));
                chatGroupOperation.updateAffiliationsCount(chatGroup.getEasemobId(), String.valueOf(sumMemberCount));
            }

            chatGroupUserRelationOperation.delBatchByImucId(chatGroup.getEasemobId(), imucIdList);


            // Builds the tip text from the nicknames, with "你" as the actor; index counts only
            // users with an IM uid, count is the full list size, and the loop stops once the
            // splice call returns false.
            StringBuffer txtSb = new StringBuffer();
            int index = 0;
            int count = chatGroupUserList.size();
            for (ChatGroupUser chatGroupUser : chatGroupUserList) {
                if (Util.isEmpty(chatGroupUser.getImucUid()))
                    continue;
                if (!EaseUtils.spliceDelUserGroupTipMsg("你", chatGroupUser.getNickName(), index, count, txtSb)) {
                    break;
                }
                index++;
            }

            // Saves the tip as a "groupCmdOut" group command message, and the saved object is
            // returned to the caller.
            EaseMessageObject easeMessageObject= EaseUtils.saveGroupCMDMsg(chatGroup.getEasemobId(), "groupCmdOut",txtSb.toString());

            // Only groups using a default name get their name recomputed; updateBatchGroupName
            // fills the passed list, and its first entry is applied in memory.
            if (chatGroup.isDefaultName()) {
                List<String> resultGroupNameList = new ArrayList<>();
                chatGroupOperation.updateBatchGroupName(chatGroup.getEasemobId(), resultGroupNameList);
                if (resultGroupNameList.size() != 0)
                    chatGroup.setGroupName(resultGroupNameList.get(0));


            }

            // The icon is recomputed for every group, and the first returned entry replaces the
            // in-memory icon.
            List<String> resultGroupIconList = new ArrayList<>();
            chatGroupOperation.updateBatchGroupIcon(chatGroup.getEasemobId(), resultGroupIconList);

            if (resultGroupIconList.size() != 0)
                chatGroup.setIcon(resultGroupIconList.get(0));


            List resultList=new ArrayList();
            resultList.add(easeMessageObject);
            resultList.add(chatGroupUserList);
            resultList.add(chatGroup);
            return new MSG(true, resultList);
        }

        // Reached only on server failure; no local data was changed.
        return new MSG(false, errMsg[0]);
    }

}
