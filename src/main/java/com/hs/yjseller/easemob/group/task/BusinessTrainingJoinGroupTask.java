/*
 * Joins the current user to a group chosen by topic id and group type through a server call. If
 * that succeeds, it appends the user as a member of the returned group and saves the group
 * locally. The handler callbacks store their results in one-element arrays, which doTask reads
 * once the call returns.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class BusinessTrainingJoinGroupTask extends ITask {


    private String topicId;
    private int groupType;

    public BusinessTrainingJoinGroupTask(int taskId, String topicId, int groupType) {
        super(taskId);
        this.topicId = topicId;
        this.groupType=groupType;
    }

    @Override
    public MSG doTask() {
        // A groupType of 0 counts as missing; failure messages here set
        // setIsCallSuperRefreshUI(false), so the superclass refreshUI handling is skipped.
        if (Util.isEmpty(topicId)||groupType==0)
            return new MSG(false, "参数异常").setIsCallSuperRefreshUI(false);

        // Final one-element arrays let the anonymous handler hand results back to doTask.
        final String[] errMsg = new String[1];
        final String[] errCode = new String[1];
        final ChatGroup[] chatGroup=new ChatGroup[1];
        EasemobRestUsage.businessTrainJoinGroupSync(context, topicId,groupType,
                new GsonHttpResponseHandler<ChatGroup>(null,ChatGroup.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        chatGroup[0]=(ChatGroup) result;
                    }

                    @Override
                    public void onFailure(Object targetObj, String code,String errorMsg) {
                        errCode[0] =code;
                        errMsg[0] = errorMsg;
                    }
                }.setCallIM(true));

        // A server error message takes precedence over any group result and is returned with its
        // error code.
        if (!Util.isEmpty(errMsg[0])) {
            return new MSG(false, errMsg[0]).setCode(errCode[0]).setIsCallSuperRefreshUI(false);
        }

        // No error but no group is also treated as a failure.
        if (chatGroup[0]==null)
            return new MSG(false, "获取群信息失败").setIsCallSuperRefreshUI(false);

        // Builds the current user's member record from the IM uid, the logged-in user and the shop
        // profile.
        ChatGroupUser chatGroupUser=new ChatGroupUser();
        chatGroupUser.setImucUid(EasemobHolder.getInstance().getImucUid());
        chatGroupUser.setShopId(GlobalHolder.getHolder().getUser().shop_id);
        chatGroupUser.setPhoneNo(GlobalHolder.getHolder().getUser().mobile);
        chatGroupUser.setMdNo(VkerApplication.getInstance().getShop().getShop_key());
        chatGroupUser.setHeadImgUrl(VkerApplication.getInstance().getShop().getAvatar());
        chatGroupUser.setNickName(VkerApplication.getInstance().getShop().getNickname());
        // A null member list is replaced by an empty one so the add below can proceed.
        if (chatGroup[0].getGroupUsersDto()==null){
            chatGroup[0].setGroupUsersDto(new ArrayList<ChatGroupUser>());
        }
        chatGroup[0].getGroupUsersDto().add(chatGroupUser);
        ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
        // The single group is saved through the batch add-or-update method as a one-element list.
        chatGroupOperation.addOrUpdateBatchChatGroup(Arrays.asList(chatGroup[0]));

        return new MSG(true, chatGroup[0]);
    }
}
