/*
 * Approves a pending partner friend request and then records the new conversation locally. doTask
 * first sends a synchronous approval for the partner's IM id and type. It then fetches that user's
 * IM profile synchronously. Only when both calls succeed does it write a command message and
 * refreshed user info to the local message tables. An approval error ends the flow with that error
 * text; a missing profile or IM uid gives a failure MSG with setIsCallSuperRefreshUI(false).
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PartnerV3;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.ContactsRestUsage;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class ApprovePartnerFriendTask extends ITask {
    private PartnerV3 partner;

    public ApprovePartnerFriendTask(int taskKey, PartnerV3 partner) {
        super(taskKey);
        this.partner = partner;
    }

    @Override
    public MSG doTask() {
        MSG msg;
        // A null partner fails at once, because every later step reads its ids.
        if (partner == null) {
            msg = new MSG(false, "参数异常");
        } else {
            // The sync request runs the handler before returning; the array carries the error out of it
            final String[] errMsg = new String[1];
            ContactsRestUsage.getApprovePartnerSync(context, partner.getImucId(), partner.getType(), 1, "同意", new GsonHttpResponseHandler<Boolean>(null, Boolean.class) {
                @Override
                public void onSuccess(Object targetObj, Object result) {

                }

                @Override
                public void onFailure(Object targetObj, String errorMsg) {
                    errMsg[0] = errorMsg;
                }
            }.setCallIM(true));
            // Only a reported error message stops the flow. onSuccess is empty, so a successful
            // approval leaves errMsg[0] null and processing continues.
            if (!Util.isEmpty(errMsg[0])) {
                msg = new MSG(false, errMsg[0]);
            } else {
                final GetUserObject[] getUserObject = new GetUserObject[1];
                EasemobRestUsage.getSingleUserInfoSync(context, partner.getImucId(), EasemobHolder.getInstance().getImucUid(), new GsonHttpResponseHandler<GetUserObject>(null, GetUserObject.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        getUserObject[0] = (GetUserObject) result;
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {

                    }
                }.setCallIM(true));
                // The profile lookup ignores failures, so a null result or an empty IM uid is the
                // only sign that it failed.
                if (getUserObject[0] != null && !Util.isEmpty(getUserObject[0].getImucUid())) {
                    EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
                    RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
                    // If the partner has no nickname, the text is still built, just with nothing
                    // between the two fixed phrases.
                    String cmdTxt = "你已添加了" + (Util.isEmpty(partner.getNickName()) ? "" : partner.getNickName()) + "，现在可以开始聊天了";
                    EaseMessageObject easeMessageObjectCmd = EaseUtils.saveGroupCMDMsg(getUserObject[0].getImucUid(), "groupCmdInvite", cmdTxt, false);
                    // The command message is marked with read status "-1" and has its relation
                    // cleared before it is stored.
                    easeMessageObjectCmd.setRead_status("-1");
                    easeMessageObjectCmd.setRelation(null);
                    easeMessageOperation.addOrUpdateObj(easeMessageObjectCmd);
                    // Any existing refresh entry for this IM uid is deleted first, so the entry
                    // that saveUserInfo writes next carries the new command text.
                    refreshMessageOperation.delByImucId(getUserObject[0].getImucUid());
                    EaseUtils.saveUserInfo(refreshMessageOperation, getUserObject[0], null, cmdTxt);
                    msg = new MSG(true, true);
                } else {
                    msg = new MSG(false, "获取IM用户失败").setIsCallSuperRefreshUI(false);
                }
            }
        }
        return msg;
    }


}
