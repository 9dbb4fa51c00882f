package com.hs.yjseller.home.task;

import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one window of the contact list (partners in partner mode, else friends), in pinyin order:
 * count rows from offset.
 */
public class LoadContactsTask extends ITask {
    private ContactsBaseAdapter.Model model = null;
    private int offset = 0;
    private int count = 0;

    public LoadContactsTask(int mTaskId, ContactsBaseAdapter.Model model, int offset, int count) {
        super(mTaskId);
        this.model = model;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public MSG doTask() {
        ContactsOperation operation = new ContactsOperation();
        List<ContactsObjectV3> list;
        if (model == ContactsBaseAdapter.Model.MODEL_PARTNER) {
            list = operation.getPartnerList(offset, count);
        } else {
            list = operation.getFriendsList(offset, count);
        }
        if (list == null) {
            list = new ArrayList<ContactsObjectV3>();
        }
        return new MSG(true, list);
    }
}
