/*
 * Loads a master contact record and returns it in an MSG that is marked successful even when the
 * lookup finds nothing.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class LoadContactsMasterTask extends ITask {
    private String groupId;

    public LoadContactsMasterTask(int taskKey, String groupId) {
        super(taskKey);
        this.groupId = groupId;
    }

    @Override
    public MSG doTask() {
        ContactsOperation contactsOperation = new ContactsOperation();
        ContactsObjectV3 contactsObjectV3 = null;
        // A null or empty groupId selects the overall master through getMaster; otherwise the
        // master is looked up within that group.
        if (Util.isEmpty(groupId)) {
            contactsObjectV3 = contactsOperation.getMaster();
        } else {
            contactsObjectV3 = contactsOperation.getMasterFormGroup(groupId);
        }

        return new MSG(true, contactsObjectV3);
    }
}
