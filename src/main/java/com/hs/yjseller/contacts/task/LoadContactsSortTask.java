/*
 * Fetches a partner list from the contacts store and returns it in a successful MSG. The
 * contribution flag and the limit go straight to getPartnerListByContributionOrPartnerNum.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

public class LoadContactsSortTask extends ITask {
	private int limit;
	private boolean iShopContribution;

	public LoadContactsSortTask(int taskKey, boolean iShopContribution,
			int limit) {
		super(taskKey);
		this.iShopContribution = iShopContribution;
		this.limit = limit;
	}

	@Override
	public MSG doTask() {
		ContactsOperation contactsOperation = new ContactsOperation();
		List<ContactsObjectV3> lists = contactsOperation
				.getPartnerListByContributionOrPartnerNum(iShopContribution,
						limit);
		// A null query result becomes an empty list, so receivers can iterate without a null
		// check.
		if (lists == null) {
			lists = new ArrayList<ContactsObjectV3>();
		}
		return new MSG(true, lists);
	}
}
