/*
 * Sends a set of mobile numbers to the server and turns the reply into one mixed list for display.
 * The list holds a header string followed by registered shops, then a second header string
 * followed by "number#status" strings for unregistered numbers. Registered shops get their friend
 * flag and shop key from local contacts. Both kinds take their status from local operation
 * records, defaulting to 0.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.LocalOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.wellatra.indiana.entities.LocalOperateObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.resp.CheckMobileIsRegisterResp;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;

public class CheckMobileTask extends ITask {


    private String[] ids;
    /**
     * Parsed response written by the handler and read by doTask after the call returns.
     */
    private Object result;
    private String validType;

    public CheckMobileTask(int taskId, String[] ids, String validType) {
        super(taskId);
        this.ids = ids;
        this.validType = validType;
    }

    @Override
    public MSG doTask() {
        // Only a null array is rejected; an empty array is still sent to the server.
        if (ids == null) {
            return new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);
        }
        final String[] errMsg = new String[1];

        UserRestUsage.checkMobileRegisterSync(context, ids, validType, new GsonHttpResponseHandler<CheckMobileIsRegisterResp>(null, CheckMobileIsRegisterResp.class) {

            @Override
            public void onSuccess(Object targetObj, Object obj) {
                CheckMobileTask.this.result = obj;
            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                errMsg[0] = errorMsg;
            }
        });

        if (!Util.isEmpty(errMsg[0])) {
            return new MSG(false, errMsg[0]);
        }

        // The list stays null when there is no error and no result, so the success MSG may carry
        // null.
        ArrayList<Object> list=null;
        if (result!=null){
            LocalOperation localOperation=new LocalOperation();
            ContactsOperation contactsOperation=new ContactsOperation();
            list = new ArrayList<>();
            ArrayList<CheckMobileIsRegisterResp.RegisterShop> shops = ((CheckMobileIsRegisterResp) result).getShop();
            // Each header string is added only when its group has at least one entry.
            if (shops != null && shops.size() > 0) {
                list.add("添加Ta们为好友");
                for (CheckMobileIsRegisterResp.RegisterShop item : shops) {

                    ContactsObjectV3 contactObject = contactsOperation.getContactObjectByShopId(item.getShop_id());
                    if (contactObject!=null){
                        // A shop counts as a friend when the local contact is a friend, partner or
                        // master.
                        item.setIsFriend(contactObject.isFriend()||contactObject.isPartner()||contactObject.isMaster());
                        item.setShopKey(contactObject.getShopKey());
                    }else{
                        item.setIsFriend(false);
                    }

                    item.setStatus(0);
                    LocalOperateObject operationObject = localOperation.getOperationObject(item.getShop_id());

                    // Non-friends are always listed, and friends only when their local status is
                    // 1; a friend with status 2 or no local record is left out.
                    if (operationObject!=null){
                        item.setStatus(operationObject.getStatus());
                        if (item.isFriend()&&item.getStatus()== 1){
                            list.add(item);
                        }
                    }
                    if (!item.isFriend()){
                        list.add(item);
                    }

                }
            }
            String[] noshop = ((CheckMobileIsRegisterResp) result).getNoshop();
            if (noshop != null && noshop.length>0) {
                list.add("邀请Ta们加入萌店");
                for (int i = 0; i < noshop.length; i++) {
                    String str = noshop[i];
                    // 末位是本地操作状态，默认为0
                    str = str + "#0";
                    LocalOperateObject operationObject = localOperation.getOperationObject(noshop[i]);
                    if (operationObject != null) {
                        str = str.substring(0, str.length() -1);
                        str = str + operationObject.getStatus();
                    }
                    L.e(" 未注册 ===> ", str);

                    list.add(str);
                }
            }
        }

        return new MSG(true, list);
    }

}
