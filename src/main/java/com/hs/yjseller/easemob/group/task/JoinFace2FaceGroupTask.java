/*
 * Joins a face-to-face group through the IM group service, fetches and stores that group, and
 * writes tip text into its conversation. doTask chains two blocking requests: the join call yields
 * the group id and easemob id, and the second request uses them to fetch the group. The tip
 * wording depends on whether the join response marks the user as owner. The short owner or joiner
 * phrase also becomes the conversation's last message.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.resp.JoinFaceToFaceGroupResp;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.ImucGroupActionRestUsage;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.Arrays;

public class JoinFace2FaceGroupTask extends ITask {

	private String f2fUserId;
	private String faceNumStr;

	public JoinFace2FaceGroupTask(int taskId, String f2fUserId, String faceNumStr) {
		super(taskId);
		this.f2fUserId = f2fUserId;
		this.faceNumStr = faceNumStr;
	}

	@Override
	public MSG doTask() {
		if (Util.isEmpty(f2fUserId)) {
			return new MSG(false, "参数异常");
		}

		final String[] errMsg = new String[1];
		final JoinFaceToFaceGroupResp[] joinFaceToFaceGroupResp = new JoinFaceToFaceGroupResp[1];

		ImucGroupActionRestUsage.joinFace2FaceGroupSync(context, f2fUserId, new GsonHttpResponseHandler(null, JoinFaceToFaceGroupResp.class) {
			@Override
			public void onSuccess(Object targetObj, Object result) {
				joinFaceToFaceGroupResp[0] = (JoinFaceToFaceGroupResp) result;
			}

			@Override
			public void onFailure(Object targetObj, String errorMsg) {
				errMsg[0] = errorMsg;
			}
		}.setCallIM(true));

		if (!Util.isEmpty(errMsg[0])) {
			return new MSG(false, errMsg[0]);
		} else {
			// Without an easemob id the group cannot be fetched, so a response lacking it fails
			// here.
			if (joinFaceToFaceGroupResp[0] == null || Util.isEmpty(joinFaceToFaceGroupResp[0].getEsmobId())) {
				return new MSG(false, "加入面对面群esmobId为空");
			}
		}

		final ChatGroup[] chatGroup = new ChatGroup[1];
		EasemobRestUsage.getGroupIncrementsSync(context, joinFaceToFaceGroupResp[0].getGroupId(), joinFaceToFaceGroupResp[0].getEsmobId(), null,
				new GsonHttpResponseHandler(null, ChatGroup.class) {

					@Override
					public void onSuccess(Object targetObj, Object result) {
						chatGroup[0] = (ChatGroup) result;
						if (chatGroup[0] != null) {
							// The timestamp and the group row are stored inside the success
							// callback, so they are written only when a group actually came back.
							GlobalSimpleDB.saveGroupLastUpdateTimeStamp(JoinFace2FaceGroupTask.this.context, joinFaceToFaceGroupResp[0].getEsmobId());
							// 保存ChatGroup
							ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
							chatGroupOperation.addOrUpdateBatchChatGroup(Arrays.asList(chatGroup[0]));
						}

					}

					// A failed fetch is silent here; it surfaces below as a null group.
					@Override
					public void onFailure(Object targetObj, String errorMsg) {

					}

				}.setCallIM(true));

		if (!Util.isEmpty(errMsg[0])) {
			return new MSG(false, errMsg[0]);
		} else {
			if (chatGroup[0] == null) {
				return new MSG(false, "获取群信息失败");

			}

			String faceCmdTipTxt;

			// An empty faceNumStr is replaced by an empty string, so the tip never contains null.
			if (joinFaceToFaceGroupResp[0].isGroupOwner()) {
				faceCmdTipTxt = "您发起了聊天，身边朋友可以通过数字" + (Util.isEmpty(faceNumStr) ? "" : faceNumStr) + "加入";
				EaseUtils.saveGroupCMDMsg(joinFaceToFaceGroupResp[0].getEsmobId(), "faceToFace", faceCmdTipTxt);
			} else {
				faceCmdTipTxt = "您和身边朋友可通过" + (Util.isEmpty(faceNumStr) ? "" : faceNumStr) + "入群";

				if (chatGroup[0].getGroupUsersDto() != null && chatGroup[0].getGroupUsersDto().size() != 0) {
					StringBuffer txtSb = new StringBuffer();

					// count is the member total minus one, because the current user takes slot 0
					// and is skipped in the loop. With 4 members, count is 3 and the other members
					// take indexes 1 to 3.
					int index = 1;
					int count = chatGroup[0].getGroupUsersDto().size() - 1;

					EaseUtils.spliceInviteGroupTipMsg(null, "你", 0, count, txtSb);
					for (ChatGroupUser chatGroupUser : chatGroup[0].getGroupUsersDto()) {
						if (Util.isEmpty(chatGroupUser.getImucUid()) || chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())) {
							continue;
						}
						boolean isSuccess = EaseUtils.spliceInviteGroupTipMsg(null, chatGroupUser.getNickName(), index, count, txtSb);
						// A false return from the splice helper ends the list early, so any later
						// members are left out of the tip.
						if (!isSuccess) {
							break;
						}

						index++;
					}
					EaseUtils.saveGroupCMDMsg(joinFaceToFaceGroupResp[0].getEsmobId(), "faceToFace", txtSb.toString());
				}
			}

			RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
			// The conversation's last message is updated in place. When no row matched, a new
			// refresh entry is built from the group and given the tip text.
			int affectedRows = refreshMessageOperation.updateLastMessageByUserId(chatGroup[0].getEasemobId(), faceCmdTipTxt, String.valueOf(System.currentTimeMillis()));
			if (affectedRows == 0) {
				RefreshMessageObject refreshMessageObject = chatGroup[0].getRefMsgObj();
				refreshMessageObject.setMessage(faceCmdTipTxt);
				refreshMessageOperation.addOrUpdateObj(refreshMessageObject);
			}
			return new MSG(true, chatGroup[0]);
		}
	}

}
