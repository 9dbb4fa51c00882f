/*
 * Reads one page of friends joined to a given group, using offset and limit, and logs the query
 * time. The page is returned in an MSG that is always marked successful.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

public class LoadGroupContactsTask extends ITask {
	private int offset;
	private int limit;
	private String groupId;

	public LoadGroupContactsTask(int taskKey, int offset, int limit,
			String groupId) {
		super(taskKey);
		this.offset = offset;
		this.limit = limit;
		this.groupId = groupId;
	}

	@Override
	public MSG doTask() {
		long start = System.currentTimeMillis();
		ContactsOperation contactsOperation = new ContactsOperation();
		List<ContactsObjectV3> contactsObjectV3s = contactsOperation
				.getFriendsListJoinGroup(groupId, offset, limit);
		L.wd("-----LoadGroupContactsTask useTime:" + (System.currentTimeMillis() - start));
		// A null from the query is replaced by an empty list, so the caller receives a list in
		// every case.
		if (contactsObjectV3s == null) {
			contactsObjectV3s = new ArrayList<ContactsObjectV3>();
		}
		return new MSG(true, contactsObjectV3s);
	}
}
