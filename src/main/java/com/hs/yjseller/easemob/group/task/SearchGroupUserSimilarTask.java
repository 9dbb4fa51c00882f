/*
 * Searches one group's members for a string through four local queries run in a fixed order. Each
 * hit is tagged with the query that found it: 0 remark, 1 nickname, 2 shop id, 3 phone. The
 * results build up in one list that is recreated on each doTask call and returned in a successful
 * MSG. Only nickname hits are checked against earlier hits. Shop id and phone hits are appended as
 * they come, so one member can appear more than once.
 */
package com.hs.yjseller.easemob.group.task;

import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchUserObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询联系人，备注 > 昵称 > 店铺id > 手机号码
 */
public class SearchGroupUserSimilarTask extends ITask {

	private String easeGroupId;
	private String similarStr;
	private List<SearchUserObject> searchUserObjects;
	private ChatGroupUserOperation chatGroupUserOperation;
	private String myImucUid;
	
	public SearchGroupUserSimilarTask(int taskId, String easeGroupId, String similarStr, int modeType) {
		super(taskId);
		this.easeGroupId = easeGroupId;
		this.similarStr = similarStr;
		chatGroupUserOperation = new ChatGroupUserOperation();
		// With modeType 1, the user's own uid is passed to every query, falling back to the
		// literal string "''" when that uid is empty. Any other mode passes "''".
		if(modeType == 1)
			myImucUid = Util.isEmpty(EasemobHolder.getInstance().getImucUid()) ? "''" : EasemobHolder.getInstance().getImucUid();
		else
			myImucUid = "''";
	}

	@Override
	public MSG doTask() {
		MSG msg;
		if(Util.isEmpty(easeGroupId)){
			msg = new MSG(false, "GroupId为空");
			return msg;
		}
		searchUserObjects = new ArrayList<SearchUserObject>();
		List<ChatGroupUser> chatGroupUsers = chatGroupUserOperation.queryBySmilerContactRemarkName(easeGroupId, similarStr, myImucUid);
		if(chatGroupUsers != null && chatGroupUsers.size() > 0){
			SearchUserObject object;
			for(ChatGroupUser chatGroupUser : chatGroupUsers){
				object = new SearchUserObject();
				object.setType(0);
				object.setChatGroupUser(chatGroupUser);
				searchUserObjects.add(object);
			}
		}
		chatGroupUsers = chatGroupUserOperation.queryBySmilerNickName(easeGroupId, similarStr, myImucUid);
		if(chatGroupUsers != null && chatGroupUsers.size() > 0){
			// count is fixed before the loop, so nickname hits are compared only with the remark
			// hits, not with each other.
			int count = searchUserObjects.size();
			SearchUserObject object;
			if(count == 0){
				for(ChatGroupUser chatGroupUser : chatGroupUsers){
					object = new SearchUserObject();
					object.setType(1);
					object.setChatGroupUser(chatGroupUser);
					searchUserObjects.add(object);
				}
			}else{
				boolean mark;
				for(ChatGroupUser chatGroupUser : chatGroupUsers){
					mark = true;
					for(int i = 0; i < count; i++){
						// A nickname hit is dropped when a remark hit has the same non-empty uid;
						// remark entries with a null user or an empty uid never match.
						if(searchUserObjects.get(i).getChatGroupUser() != null &&
								!Util.isEmpty(searchUserObjects.get(i).getChatGroupUser().getImucUid()) &&
								searchUserObjects.get(i).getChatGroupUser().getImucUid().equals(chatGroupUser.getImucUid())){
							mark = false;
							break;
						}
					}
					if(mark){
						object = new SearchUserObject();
						object.setType(1);
						object.setChatGroupUser(chatGroupUser);
						searchUserObjects.add(object);
					}
				}
			}
		}
		chatGroupUsers = chatGroupUserOperation.queryBySmilerShopId(easeGroupId, similarStr, myImucUid);
		if(chatGroupUsers != null && chatGroupUsers.size() > 0){
			SearchUserObject object;
			for(ChatGroupUser chatGroupUser : chatGroupUsers){
				object = new SearchUserObject();
				object.setType(2);
				object.setChatGroupUser(chatGroupUser);
				searchUserObjects.add(object);
			}
		}
		chatGroupUsers = chatGroupUserOperation.queryBySmilerPhone(easeGroupId, similarStr, myImucUid);
		if(chatGroupUsers != null && chatGroupUsers.size() > 0){
			SearchUserObject object;
			for(ChatGroupUser chatGroupUser : chatGroupUsers){
				object = new SearchUserObject();
				object.setType(3);
				object.setChatGroupUser(chatGroupUser);
				searchUserObjects.add(object);
			}
		}
		msg = new MSG(true, searchUserObjects);
		return msg;
	}
}
