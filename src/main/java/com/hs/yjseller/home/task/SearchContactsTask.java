package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds contacts whose remark, name, shop key or phone holds the text, best matches first; only
 * partners when isPartnerOnly.
 */
public class SearchContactsTask extends ITask {
    private String similarStr = null;
    private boolean isPartnerOnly = false;

    public SearchContactsTask(int mTaskId, String similarStr, boolean isPartnerOnly) {
        super(mTaskId);
        this.similarStr = similarStr;
        this.isPartnerOnly = isPartnerOnly;
    }

    @Override
    public MSG doTask() {
        if (Util.isEmpty(similarStr)) {
            return new MSG(true, new ArrayList<ContactsObjectV3>());
        }
        List<ContactsObjectV3> list = new ContactsOperation().queryAllBySmilerTxt(similarStr, isPartnerOnly);
        if (list == null) {
            list = new ArrayList<ContactsObjectV3>();
        }
        return new MSG(true, list);
    }
}
