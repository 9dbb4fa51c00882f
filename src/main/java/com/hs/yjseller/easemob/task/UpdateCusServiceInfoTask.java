/*
 * Runs as an ITask whose doTask first writes to the local database and then reads from it. It
 * stores the supplier, and the agent when one is given, through CustomerServiceOperation. It then
 * uses the supplier's imucId to look up the conversation entry and the supplier's message list.
 * The result is packed into one MsgAssistResponse.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.CustomerServiceOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MsgAssistResponse;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;

import java.util.List;

/**
 * Keeps the supplier and the assigned customer-service agent of a consultation in the local
 * database, then answers the supplier's conversation entry and its latest message (either null
 * when there is none yet).
 */
public class UpdateCusServiceInfoTask extends ITask {
    private CusServiceResponse cusServiceResponse = null;

    public UpdateCusServiceInfoTask(int mTaskId, CusServiceResponse cusServiceResponse) {
        super(mTaskId);
        this.cusServiceResponse = cusServiceResponse;
    }

    @Override
    public MSG doTask() {
        MsgAssistResponse response = new MsgAssistResponse();
        // Without a supplier there is no imucId to query by, so nothing is written and the caller
        // gets success false with an empty MsgAssistResponse.
        if (cusServiceResponse == null || cusServiceResponse.getSupply() == null) {
            return new MSG(false, response);
        }
        CustomerServiceOperation customerServiceOperation = new CustomerServiceOperation();
        customerServiceOperation.addOrUpdateObj(cusServiceResponse.getSupply());
        // The agent is optional: a reply carrying only a supplier still stores the supplier and
        // succeeds.
        if (cusServiceResponse.getCusService() != null) {
            customerServiceOperation.addOrUpdateObj(cusServiceResponse.getCusService());
        }
        String supplyImucId = cusServiceResponse.getSupply().getImucId();
        RefreshMessageObject refreshMessageObject = new RefreshMessageOperation().queryBySupplyImucId(supplyImucId);
        List<EaseMessageObject> messages = new EaseMessageOperation().querySupplierMsg(supplyImucId);
        // The final element of the list is taken as the latest, so for three messages it picks
        // index 2; a null or empty list leaves it null rather than failing.
        EaseMessageObject last = messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
        response.setRefreshMessageObject(refreshMessageObject);
        response.setEaseMessageObject(last);
        return new MSG(true, response);
    }
}
