/*
 * Ends the relationship with a contact's shop on the server. It then deletes that contact's
 * conversation entry and contact record locally and clears the current shop's master shop id. The
 * local steps run only when the server call leaves no error message.
 */
package com.hs.yjseller.easemob.group.task;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;

public class CancelRelationShipTask extends ITask {


    private ContactsObjectV3 contactsObjectV3;

    public CancelRelationShipTask(int taskId, ContactsObjectV3 contactsObjectV3) {
        super(taskId);
        this.contactsObjectV3 = contactsObjectV3;
    }

    @Override
    public MSG doTask() {
        // The shop id is required because both the server call and the local contact deletion are
        // keyed on it.
        if (contactsObjectV3 == null || Util.isEmpty(contactsObjectV3.getShopId()))
            return new MSG(false, "参数为空");

        final String[] errMsg = new String[1];

        // The response body is ignored, so only a failure message affects the outcome; the loading
        // indicator is suppressed.
        EasemobRestUsage.cancelRelationShipSync(context,
                contactsObjectV3.getShopId(), new GsonHttpResponseHandler<Object>(context, new TypeToken<ArrayList<Object>>() {}.getType()) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        errMsg[0] = errorMsg;
                    }
                }.setShowLoading(false));
        // On failure it returns before any local data is deleted.
        if (!Util.isEmpty(errMsg[0])) {
            return new MSG(false, errMsg[0]);
        }

        RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
        // The conversation entry is removed by IM uid, while the contact record is removed by shop
        // id.
        refreshMessageOperation.delByImucId(contactsObjectV3.getImucUid());
        ContactsOperation contactsOperation = new ContactsOperation();
        contactsOperation.delByShopId(contactsObjectV3.getShopId());
        // Clears the master shop id on the current shop whichever contact was passed.
        VkerApplication.getInstance().getShop().setMaster_shop_id(null);


        return new MSG(true, "解除成功");
    }
}
