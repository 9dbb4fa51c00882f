/*
 * Finds the message-list summary row for an imuc id. When no row exists, it builds an unsaved one
 * from the contacts table. An empty id gives a failure result.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

/**
 * 根据ImucId查询refreshMessageObject任务
 */
public class SearchRefreshMsgObjTask extends ITask {
    private String imucId;

    public SearchRefreshMsgObjTask(int seq, String imucId) {
        super(seq);
        this.imucId = imucId;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        if (Util.isEmpty(imucId)) {
            msg = new MSG(Boolean.valueOf(false), "参数异常").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            RefreshMessageObject refreshMessageObject = refreshMessageOperation.queryByUserIdOnlyTypeId(imucId);
            // The fallback fills in the name, avatar and wid from the contact and the global user,
            // with type "6". It is returned without being written to the database.
            if (refreshMessageObject == null) {
                ContactsOperation contactsOperation = new ContactsOperation();
                ContactsObjectV3 contactsObjectV3 = contactsOperation.queryByImucId(imucId);
                if (contactsObjectV3 != null) {
                    refreshMessageObject = new RefreshMessageObject();
                    refreshMessageObject.setUser_id(imucId);
                    refreshMessageObject.setUser_nickname(contactsObjectV3.getName());
                    refreshMessageObject.setUser_head_img(contactsObjectV3.getAvatar());
                    refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
                    refreshMessageObject.setType("6");
                }
            }
            // Success is returned even when neither the summary row nor the contact exists, and in
            // that case the payload is null.
            msg = new MSG(Boolean.valueOf(true), refreshMessageObject);
        }
        return msg;
    }
}
