/*
 * Builds the result of a global keyword search: matching contacts, then groups, then one-on-one
 * conversations. Each section is packed into one SearchMessageObject with its own type code.
 * Sections with no hits are left out, so the returned list holds zero to three entries in that
 * fixed order. Group and conversation objects read from the database are changed in place to carry
 * their matching members or messages before they are added.
 */
package com.hs.yjseller.home.message.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchTask extends ITask {

    private String content;

    public MessageSearchTask(int taskId, String content) {
        super(taskId);
        this.content = content;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // Only content is needed; an empty keyword gives a failed MSG and no query runs.
        if (Util.isEmpty(content)) {
            msg = new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            ContactsOperation contactsOperation = new ContactsOperation();
            ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
            ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
            List<SearchMessageObject> searchMessageObjectList = new ArrayList<SearchMessageObject>();

            //////////////////联系人搜索
            List<ContactsObjectV3> contactsResultList = contactsOperation.queryAllBySmilerTxt(content, false);
            // All matching contacts go into a single entry with type 5, not one entry per contact.
            if (contactsResultList != null && contactsResultList.size() != 0) {
                SearchMessageObject searchMessageObject = new SearchMessageObject();
                searchMessageObject.setType(5);
                searchMessageObject.setContactsObjectV3List(contactsResultList);
                searchMessageObjectList.add(searchMessageObject);
            }
            //////////////////群组群成员搜索
            List<ChatGroup> chatGroupList = chatGroupOperation.getChatGroupsByType();
            // Groups are tested one by one. A group whose members match gets that member list
            // attached; otherwise it still counts if its name contains the keyword. For example,
            // with keyword "ab", a group with no matching members named "xaby" is kept, while one
            // named "xABy" is not, since String.contains is case-sensitive.
            if (chatGroupList != null && chatGroupList.size() != 0) {
                List<ChatGroup> resultChatGroupUserList = new ArrayList<ChatGroup>();
                for (ChatGroup chatGroup : chatGroupList) {
                    // Groups without an easemob id are skipped before either test, so a matching
                    // group name alone does not bring them in.
                    if (!Util.isEmpty(chatGroup.getEasemobId())) {
                        List<ChatGroupUser> chatGroupUserList = chatGroupUserOperation.queryAllByEasemobIdAndSmilerTxt(chatGroup.getEasemobId(), content);
                        if (chatGroupUserList != null && chatGroupUserList.size() != 0) {
                            chatGroup.setGroupUsersDto(chatGroupUserList);
                            resultChatGroupUserList.add(chatGroup);
                        } else {
                            if (!Util.isEmpty(chatGroup.getGroupName())) {
                                if (chatGroup.getGroupName().contains(content)) {//群名搜索
                                    resultChatGroupUserList.add(chatGroup);
                                }
                            }
                        }
                    }
                }
                // The group section, type 6, is added only when at least one group matched.
                if (resultChatGroupUserList.size() != 0) {
                    SearchMessageObject searchMessageObject = new SearchMessageObject();
                    searchMessageObject.setType(6);
                    searchMessageObject.setChatGroupList(resultChatGroupUserList);
                    searchMessageObjectList.add(searchMessageObject);
                }
            }
            //////////////////一对一消息搜索
            List<RefreshMessageObject> refreshMessageChatList = refreshMessageOperation.getRefreshMessageObjectsByType(null);
            if (refreshMessageChatList != null && refreshMessageChatList.size() != 0) {
                List<RefreshMessageObject> resultChatMessageUserList = new ArrayList<RefreshMessageObject>();
                for (RefreshMessageObject refreshMessageObject : refreshMessageChatList) {
                    if (!Util.isEmpty(refreshMessageObject.getUser_id())) {
                        List<EaseMessageObject> easeMessageObjectList = easeMessageOperation.queryMessageBySimilarTxt(refreshMessageObject.getUser_id(), content);
                        // A conversation is kept only when it has at least one matching message,
                        // which is stored on it; conversations without hits are dropped.
                        if (easeMessageObjectList != null && easeMessageObjectList.size() != 0) {
                            refreshMessageObject.setEaseMessageObjectList(easeMessageObjectList);
                            resultChatMessageUserList.add(refreshMessageObject);
                        }
                    }
                }
                // The type 3 entry always comes last, after the contacts and group entries.
                if (resultChatMessageUserList.size() != 0) {
                    SearchMessageObject searchMessageObject = new SearchMessageObject();
                    searchMessageObject.setType(3);
                    searchMessageObject.setRefreshMessageObjectList(resultChatMessageUserList);
                    searchMessageObjectList.add(searchMessageObject);
                }
            }
            msg = new MSG(true, searchMessageObjectList);
        }
        return msg;
    }
}
