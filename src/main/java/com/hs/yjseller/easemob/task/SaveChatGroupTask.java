/*
 * Stores a newly created chat group and its members locally, then writes the creation notice into
 * the group's message list. doTask first adds the current user to the caller's contact list. It
 * then writes the group, builds the "你邀请…加入了群聊" text while collecting member relation rows and any
 * members not yet stored, and saves both lists in batches. Next it takes the group icon and, for
 * default-named groups, the name from batch updates. Finally it saves a "groupCmdCreate" message
 * and copies its text and timestamp onto the group's summary row. The result is a failure for
 * missing input, and otherwise carries the updated ChatGroup.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ChatGroupUserRelation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建聊天群
 */
public class SaveChatGroupTask extends ITask {
    /**
     * 通讯录名单
     */
    private List<ContactsObjectV3> contactObjList;
    /**
     * 聊天群对象
     */
    private ChatGroup chatGroup;

    public SaveChatGroupTask(int seq, ChatGroup chatGroup, List<ContactsObjectV3> contactObjList) {
        super(seq);
        this.chatGroup = chatGroup;
        this.contactObjList = contactObjList;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // A null group, a null list or an empty list fails before anything is written.
        if (chatGroup == null || contactObjList == null || contactObjList.size() == 0) {
            msg = new MSG(Boolean.valueOf(false), "保存群信息失败");
        } else {
            // The current user is built from the IM holder, the global user and the shop. It is
            // appended to the caller's list, so that list grows by one entry.
            ContactsObjectV3 mySelfContactObj = new ContactsObjectV3();
            mySelfContactObj.setImucUid(EasemobHolder.getInstance().getImucUid());
            mySelfContactObj.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            mySelfContactObj.setPhoneNum(GlobalHolder.getHolder().getUser().mobile);
            mySelfContactObj.setShopKey(VkerApplication.getInstance().getShop().getShop_key());
            mySelfContactObj.setAvatar(VkerApplication.getInstance().getShop().getAvatar());
            mySelfContactObj.setName(VkerApplication.getInstance().getShop().getNickname());
            contactObjList.add(mySelfContactObj);
            ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
            ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
            ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();

            //将群信息添加到数据库
            chatGroupOperation.addOrUpdateObj(chatGroup);
            //创建群成员显示信息
            StringBuffer txtSb = new StringBuffer("你邀请");

            List<ChatGroupUserRelation> chatGroupUserRelationList = new ArrayList<>();
            List<ChatGroupUser> chatGroupUserList = new ArrayList<>();
            int index = 0;
            // size includes the self entry appended above, so size - 1 is the number of other
            // contacts.
            int size = contactObjList.size();
            //将群成员的关系添加到数据库
            for (ContactsObjectV3 contactsObject : contactObjList) {
                // Contacts without an imuc id get no relation row and no user row.
                if (!Util.isEmpty(contactsObject.getImucUid())) {
                    // Only other members appear in the invite text and advance index. The current
                    // user still gets a relation row below.
                    if (!contactsObject.getImucUid().equals(EasemobHolder.getInstance().getImucUid())) {
                        // With fewer than 15 others, every name is joined with "、". The separator
                        // after the last name is removed when index reaches size - 2, the last of
                        // the others because self was appended last. With 3 others, size is 4, so
                        // the trim happens at index 2.
                        if (size -1 < 15) {
                            txtSb.append(contactsObject.getNameForUI() + "、");
                            if (index == size - 2) {
                                txtSb.delete(txtSb.length() - 1, txtSb.length());
                            }
                        }  else {
                            // With 15 or more others, names at index 0 to 13 are appended. At
                            // index 14 the trailing "、" is removed and "等等..." is added, so 20
                            // others produce 14 names followed by "等等...". Later contacts add no
                            // text.
                            if (index < 14) {
                                txtSb.append(contactsObject.getNameForUI() + "、");
                            }

                            if (index == 14) {
                                txtSb.delete(txtSb.length() - 1, txtSb.length());
                                txtSb.append("等等...");
                            }
                        }

                        index ++;
                    }

                    ChatGroupUserRelation chatGroupUserRelation = new ChatGroupUserRelation();
                    chatGroupUserRelation.setGroupId(chatGroup.getGroupId());
                    chatGroupUserRelation.setEasemobId(chatGroup.getEasemobId());
                    chatGroupUserRelation.setUserImucId(contactsObject.getImucUid());
                    chatGroupUserRelation.setUserShopId(contactsObject.getShopId());
                    // The group owner's relation gets "0" in both date fields, and every other
                    // member gets "1".
                    if (!Util.isEmpty(chatGroup.getOwnerImucId()) && chatGroup.getOwnerImucId().equals(contactsObject.getImucUid())) {
                        chatGroupUserRelation.setCreateDate("0");
                        chatGroupUserRelation.setUpdateDate("0");
                    } else {
                        chatGroupUserRelation.setCreateDate("1");
                        chatGroupUserRelation.setUpdateDate("1");
                    }
                    chatGroupUserRelationList.add(chatGroupUserRelation);

                    // Existing user rows have their avatar and name refreshed. Only when no row
                    // was affected is a new ChatGroupUser queued for the batch insert.
                    int affectedRow = chatGroupUserOperation.updateRelatedInfo(contactsObject.getImucUid(), contactsObject.getAvatar(),
                            contactsObject.getName());
                    if (affectedRow == 0) {
                        ChatGroupUser chatGroupUser = new ChatGroupUser();
                        chatGroupUser.setImucUid(contactsObject.getImucUid());
                        chatGroupUser.setHeadImgUrl(contactsObject.getAvatar());
                        chatGroupUser.setNickName(contactsObject.getName());
                        chatGroupUser.setShopId(contactsObject.getShopId());
                        chatGroupUser.setPhoneNo(contactsObject.getPhoneNum());
                        chatGroupUser.setMdNo(contactsObject.getShopKey());
                        chatGroupUser.setRelation(String.valueOf(contactsObject.getRelationType()));
                        chatGroupUserList.add(chatGroupUser);
                    }
                }

            }
            txtSb.append("加入了群聊");

            //批量添加群成员关系数据
            if (chatGroupUserRelationList.size() != 0) {
                chatGroupUserRelationOperation.addOrUpdateList(chatGroupUserRelationList);
            }

            //批量添加群成员数据
            if (chatGroupUserList.size() != 0) {
                chatGroupUserOperation.addOrUpdateList(chatGroupUserList);
            }

            // The list is passed in empty and read afterwards, so updateBatchGroupIcon is relied
            // on to fill it. Its first entry becomes the group icon.
            List<String> resultImgList = new ArrayList<>();
            chatGroupOperation.updateBatchGroupIcon(chatGroup.getEasemobId(), resultImgList);
            if (resultImgList.size() != 0) {
                chatGroup.setIcon(resultImgList.get(0));
            }

            //设置群名称
            if (chatGroup.isDefaultName()) {
                List<String> resultGroupNameList = new ArrayList<>();
                chatGroupOperation.updateBatchGroupName(chatGroup.getEasemobId(), resultGroupNameList);
                if (resultGroupNameList.size() != 0) {
                    chatGroup.setGroupName(resultGroupNameList.get(0));
                }
            }
            //保存创建群的cmd消息
            EaseMessageObject easeMessageObject = EaseUtils.saveGroupCMDMsg(chatGroup.getEasemobId(),
                    "groupCmdCreate", txtSb.toString());

            //更新消息列表的数据
            RefreshMessageObject refreshMessageObject = chatGroup.getRefMsgObj();
            refreshMessageObject.setMessage(easeMessageObject.getTxt());
            refreshMessageObject.setTimestamp(easeMessageObject.getTimestamp());
            refreshMessageOperation.addOrUpdateObj(refreshMessageObject);
            msg = new MSG(Boolean.valueOf(true), chatGroup);
        }
        return msg;
    }
}
