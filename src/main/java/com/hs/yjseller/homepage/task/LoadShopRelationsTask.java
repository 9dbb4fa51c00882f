/*
 * Task that looks up the relation type for another shop id through ContactsOperation and returns
 * it in an MSG that is always marked successful.
 */
package com.hs.yjseller.homepage.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

public class LoadShopRelationsTask extends ITask {

    private String otherShopId;

    public LoadShopRelationsTask(int taskId, String otherShopId) {
        super(taskId);
        this.otherShopId = otherShopId;
    }

    @Override
    public MSG doTask() {
        ContactsOperation contactsOperation = new ContactsOperation();
        return new MSG(true, contactsOperation.getRelationTypeByShopId(otherShopId));
    }

}
