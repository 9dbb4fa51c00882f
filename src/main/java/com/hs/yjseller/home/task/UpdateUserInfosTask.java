package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the names and avatars of the chat conversations up to date with the contacts table: each
 * IM user who is a contact gets the contact's shown name and avatar. Answers how many were updated.
 */
public class UpdateUserInfosTask extends ITask {

    public UpdateUserInfosTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
        List<String> imUserIds = refreshMessageOperation.queryIMUserId();
        List<RefreshMessageObject> updateList = new ArrayList<RefreshMessageObject>();
        if (imUserIds != null && imUserIds.size() > 0) {
            ContactsOperation contactsOperation = new ContactsOperation();
            for (String imucId : imUserIds) {
                ContactsObjectV3 contact = contactsOperation.queryByImucId(imucId);
                if (contact == null || Util.isEmpty(contact.getNameForUI())) {
                    continue;
                }
                RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
                refreshMessageObject.setUser_id(imucId);
                refreshMessageObject.setUser_nickname(contact.getNameForUI());
                refreshMessageObject.setUser_head_img(contact.getAvatar());
                updateList.add(refreshMessageObject);
            }
        }
        if (updateList.size() > 0) {
            refreshMessageOperation.updateUserNickNameInfo(updateList);
        }
        return new MSG(true, updateList.size());
    }
}
