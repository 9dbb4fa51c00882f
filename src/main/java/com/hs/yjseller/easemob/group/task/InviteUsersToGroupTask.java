/*
 * Invites a set of contacts into an existing chat group on the IM server, then mirrors the change
 * in the local database and builds a tip message for the chat. doTask gathers the non-empty
 * imucUids and sends one blocking invite request, whose handler copies the server's success and
 * failed lists out. If at least one invite succeeded, each accepted contact adds to the tip text
 * and gets relation and user rows when those are not stored yet. The member count, a group command
 * message, and the group name and icon are then updated. The message, the new members and the
 * group are returned in that order.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ChatGroupUserRelation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.InviteUsersResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class InviteUsersToGroupTask extends ITask {
	private ChatGroup chatGroup;
	private List<ContactsObjectV3> contactsObjectV3List;

	public InviteUsersToGroupTask(int taskId, ChatGroup chatGroup, List<ContactsObjectV3> contactsObjectV3List) {
		super(taskId);
		this.chatGroup = chatGroup;
		this.contactsObjectV3List = contactsObjectV3List;
	}

	@Override
	public MSG doTask() {
		// A group without an easemob id or group id, or an empty contact list, fails before any
		// request is made.
		if (chatGroup == null || Util.isEmpty(chatGroup.getEasemobId()) || Util.isEmpty(chatGroup.getGroupId())
				|| contactsObjectV3List == null || contactsObjectV3List.size() == 0) {
			return new MSG(false, "参数异常");
		}

		List<String> imucIdList = new ArrayList();

		for (ContactsObjectV3 contactsObjectV3 : contactsObjectV3List) {
			if (!Util.isEmpty(contactsObjectV3.getImucUid())) {
				imucIdList.add(contactsObjectV3.getImucUid());
			}
		}

		if (imucIdList.size() == 0) {
			return new MSG(false, "imucId数据为空");
		}

		final List<String> successUserList = new ArrayList();
		final List<String> failedUserList = new ArrayList();
		// No failure callback is overridden, so a failed request leaves both lists empty and ends
		// in the invite-failed result below.
		EasemobRestUsage.inviteUsersToGroupSync(context, chatGroup.getGroupId(), "1", imucIdList,
				new GsonHttpResponseHandler<InviteUsersResponse>(null, InviteUsersResponse.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						InviteUsersResponse inviteUsersResponse = (InviteUsersResponse) result;
						if (inviteUsersResponse != null) {
							if (inviteUsersResponse.getSuccessUsers() != null
									&& inviteUsersResponse.getSuccessUsers().size() != 0) {
								successUserList.addAll(inviteUsersResponse.getSuccessUsers());
							}
							if (inviteUsersResponse.getFailedUsers() != null
									&& inviteUsersResponse.getFailedUsers().size() != 0) {
								failedUserList.addAll(inviteUsersResponse.getFailedUsers());
							}
						}

					}

				}.setCallIM(true));
		if (successUserList.size() == 0) {
			return new MSG(false, "邀请失败");
		} else {
			ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
			ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
			ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
			List<ChatGroupUserRelation> chatGroupUserRelationList = new ArrayList();
			List<ChatGroupUser> chatGroupUserList = new ArrayList();
			List<ChatGroupUser> newAddGroupUserList = new ArrayList();

			StringBuffer txtSb = new StringBuffer();
			int index = 0;
			int count = contactsObjectV3List.size();
			long maxCreateDate = chatGroupUserRelationOperation.getMaxCreateDate(chatGroup.getEasemobId());

			for (ContactsObjectV3 contactsObject : contactsObjectV3List) {
				// A contact counts as accepted when it has an imucUid, is not the current user,
				// and is not on the server's failed list.
				if (!Util.isEmpty(contactsObject.getImucUid())
						&& !contactsObject.getImucUid().equals(EasemobHolder.getInstance().getImucUid())
						&& (failedUserList.size() == 0 || !failedUserList.contains(contactsObject.getImucUid()))) {

					// At most 15 names go into the tip. With count 3 and all three accepted, the
					// text grows to the opening word plus A、B、C、, and at index 2 the trailing
					// separator is swapped for the closing phrase. With count 20 the text is
					// closed at index 14, and later names only advance index.
					if (count <= 15) {
						if (index == 0) {
							txtSb.append("你邀请");
						}

						txtSb.append(contactsObject.getName() + "、");

						if (index == count - 1) {
							txtSb.delete(txtSb.length() - 1, txtSb.length());
							txtSb.append("加入了群聊");
						}

						index++;
					} else {
						if (index < 15) {
							if (index == 0) {
								txtSb.append("你邀请");
							}

							txtSb.append(contactsObject.getName() + "、");

							if (index == 14) {
								txtSb.delete(txtSb.length() - 1, txtSb.length());
								txtSb.append("加入了群聊");
							}
						}

						index++;
					}

					// A relation row is created only for contacts not yet linked to this group,
					// and these are the same contacts counted as new members.
					if (!chatGroupUserRelationOperation.isExitsByImucIdEaseId(chatGroup.getEasemobId(),
							contactsObject.getImucUid())) {
						// Each new relation gets a create date one above the previous one. With a
						// stored maximum of 100, two new members get 101 and 102, which orders
						// them after the existing rows.
						maxCreateDate = maxCreateDate + 1;
						ChatGroupUserRelation chatGroupUserRelation = new ChatGroupUserRelation();
						chatGroupUserRelation.setGroupId(chatGroup.getGroupId());
						chatGroupUserRelation.setEasemobId(chatGroup.getEasemobId());
						chatGroupUserRelation.setUserImucId(contactsObject.getImucUid());
						chatGroupUserRelation.setUserShopId(contactsObject.getShopId());
						chatGroupUserRelation.setCreateDate(String.valueOf(maxCreateDate));
						chatGroupUserRelation.setCreateDate(String.valueOf(maxCreateDate));
						chatGroupUserRelationList.add(chatGroupUserRelation);

						ChatGroupUser chatGroupUser = getChatGroupUser(contactsObject);
						newAddGroupUserList.add(chatGroupUser);
					}

					// This check is by imucUid alone, independent of the group, so a contact
					// already stored from another group is not added again.
					if (!chatGroupUserOperation.isExitsByImucId(contactsObject.getImucUid())) {
						ChatGroupUser chatGroupUser = getChatGroupUser(contactsObject);
						chatGroupUserList.add(chatGroupUser);
					}
				}
			}
			// Skipped contacts can leave the tip unfinished; close it off here
			if (txtSb.length() != 0 && txtSb.charAt(txtSb.length() - 1) == '、') {
				txtSb.delete(txtSb.length() - 1, txtSb.length());
				txtSb.append("加入了群聊");
			}
			if (chatGroupUserRelationList.size() != 0) {
				chatGroupUserRelationOperation.addOrUpdateList(chatGroupUserRelationList);
			}
			if (chatGroupUserList.size() != 0) {
				chatGroupUserOperation.addOrUpdateList(chatGroupUserList);
			}

			// Only newly linked members raise the count. For example, 5 stored members plus 2 new
			// relations gives 7, which is written both to the object and to the stored group.
			int sumMemberCount = chatGroup.getAffiliationsCountInt() + newAddGroupUserList.size();
			chatGroup.setAffiliationsCount(String.valueOf(sumMemberCount));
			chatGroupOperation.updateAffiliationsCount(chatGroup.getEasemobId(), String.valueOf(sumMemberCount));

			EaseMessageObject easeMessageObject = EaseUtils.saveGroupCMDMsg(chatGroup.getEasemobId(),
					"groupCmdInvite", txtSb.toString());

			// 修正群名信息
			if (chatGroup.isDefaultName()) {
				List<String> resultGroupNameList = new ArrayList();
				chatGroupOperation.updateBatchGroupName(chatGroup.getEasemobId(), resultGroupNameList);
				if (resultGroupNameList.size() != 0) {
					chatGroup.setGroupName(resultGroupNameList.get(0));
				}
			}
			// The icon is refreshed for every group in the same way, using the first entry the
			// operation leaves in the list.
			List<String> resultGroupIconList = new ArrayList();
			chatGroupOperation.updateBatchGroupIcon(chatGroup.getEasemobId(), resultGroupIconList);
			if (resultGroupIconList.size() != 0) {
				chatGroup.setIcon(resultGroupIconList.get(0));
			}

			List result = new ArrayList();
			result.add(easeMessageObject);
			result.add(newAddGroupUserList);
			result.add(chatGroup);
			return new MSG(true, result);
		}
	}

	/**
	 * Copies the contact's profile fields into a new group-user entity. It is called separately
	 * for the new-member list and the user-row list, so each list holds its own instance.
	 */
	private ChatGroupUser getChatGroupUser(ContactsObjectV3 contactsObject) {
		ChatGroupUser chatGroupUser = new ChatGroupUser();
		chatGroupUser.setImucUid(contactsObject.getImucUid());
		chatGroupUser.setHeadImgUrl(contactsObject.getAvatar());
		chatGroupUser.setNickName(contactsObject.getName());
		chatGroupUser.setShopId(contactsObject.getShopId());
		chatGroupUser.setPhoneNo(contactsObject.getPhoneNum());
		chatGroupUser.setContactRemarkName(contactsObject.getRemarkName());
		return chatGroupUser;
	}
}
