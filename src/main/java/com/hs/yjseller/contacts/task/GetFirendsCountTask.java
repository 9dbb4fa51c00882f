/*
 * Counts either partners or friends in the local contacts store, depending on the adapter model
 * given at construction. It returns the count in a successful MSG and logs how long the query
 * took.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;

public class GetFirendsCountTask extends ITask {
    private ContactsBaseAdapter.Model model;

    public GetFirendsCountTask(int taskKey, ContactsBaseAdapter.Model model) {
        super(taskKey);
        this.model = model;
    }

    @Override
    public MSG doTask() {
        ContactsOperation contactsOperation = new ContactsOperation();
        int ret;
        long startTime = System.currentTimeMillis();

        // Any model other than MODEL_PARTNER, including null, falls through to the friend count.
        if (model == ContactsBaseAdapter.Model.MODEL_PARTNER) {
            ret = contactsOperation.getPartnerCount().intValue();
        } else {
            ret = contactsOperation.getFirendCount().intValue();
        }
        L.wd("-----getFirendsCountTask getFirendsCount ret:" + ret + " useTime:" + (System.currentTimeMillis() - startTime));
        return new MSG(true, ret);
    }


}
