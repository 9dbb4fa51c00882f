/*
 * Reads per-title group counts from the contacts table through getGroupTitleCount and returns them
 * in a successful MSG. The list is passed through without a null check.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.List;

public class ContactsPinyinGroupTask extends ITask {

    public ContactsPinyinGroupTask(int taskKey) {
        super(taskKey);
    }

    @Override
    public MSG doTask() {
        ContactsOperation contactsOperation = new ContactsOperation();
        List<String[]> list = contactsOperation.getGroupTitleCount();
        return new MSG(true, list);
    }
}
