package com.hs.yjseller.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hs.yjseller.base.BaseService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.ResponseContactsObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.ContactsRestUsage;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the signed-in shop's contacts up to date: pages of contacts changed since the newest
 * stored updateTime are fetched and written to the contacts table, and optionally the number of
 * new friend applications is fetched. Registered SyncHandlers hear the outcome.
 */
public class ContactsSyncService extends BaseService {

	public interface SyncHandler {
		void onContactsSuccess();

		void onContactsFailure();

		void onNewPartnerNumb(int newPartnerNum);

		void onApplyPartnerStatistics(int count);
	}

	public class ContactsBinder extends Binder {
		public ContactsSyncService getService() {
			return ContactsSyncService.this;
		}
	}

	private static final int PAGE_SIZE = 100;
	private static final int GET_CONTACTS_TASK_ID = 1001;
	private static final int SAVE_CONTACTS_TASK_ID = 1002;
	private static final int APPLY_PARTNER_STATISTICS_TASK_ID = 1003;

	private static final List<SyncHandler> syncHandlers = new ArrayList<SyncHandler>();

	private final ContactsBinder binder = new ContactsBinder();
	private Context requestContext;
	private boolean isSyncing = false;
	private int pageNum = 1;
	private String updateTimeTemp;

	public static synchronized void registerSyncHandler(SyncHandler syncHandler) {
		if (syncHandler != null && !syncHandlers.contains(syncHandler)) {
			syncHandlers.add(syncHandler);
		}
	}

	public static synchronized void unRegisterSyncHandler(SyncHandler syncHandler) {
		syncHandlers.remove(syncHandler);
	}

	private static synchronized List<SyncHandler> getSyncHandlers() {
		return new ArrayList<SyncHandler>(syncHandlers);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startSync(true);
		return START_NOT_STICKY;
	}

	/**
	 * Syncs with requests made in the given screen's name, with the application count too.
	 */
	public void startSync(Context context) {
		requestContext = context;
		startSync(true);
	}

	/**
	 * Starts a sync unless one is running or nobody is signed in. With isApplyStatistics the number
	 * of new friend applications is fetched as well.
	 */
	public void startSync(boolean isApplyStatistics) {
		if (!GlobalHolder.getHolder().hasSignIn()) {
			return;
		}
		if (isApplyStatistics) {
			ContactsRestUsage.applyPartnerStatistics(getRequestContext(), APPLY_PARTNER_STATISTICS_TASK_ID,
					getIdentification(), GlobalSimpleDB.getLastApplyPartnerDateTime(this));
		}
		if (isSyncing) {
			return;
		}
		isSyncing = true;
		pageNum = 1;
		updateTimeTemp = new ContactsOperation().queryUpdateTimeTemp();
		requestContacts();
	}

	private Context getRequestContext() {
		return requestContext != null ? requestContext : this;
	}

	private void requestContacts() {
		ContactsRestUsage.get_contacts(getRequestContext(), GET_CONTACTS_TASK_ID, getIdentification(), updateTimeTemp,
				PAGE_SIZE, pageNum);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case GET_CONTACTS_TASK_ID:
				if (msg.getIsSuccess()) {
					final ResponseContactsObject response = (ResponseContactsObject) msg.getObj();
					// The page is written on a worker thread; its result comes back below.
					execuTask(new ITask(SAVE_CONTACTS_TASK_ID) {
						@Override
						public MSG doTask() {
							new ContactsOperation().replaceContactsInfo(response);
							return new MSG(true, response);
						}
					});
				} else {
					finishSync(false);
				}
				break;
			case SAVE_CONTACTS_TASK_ID:
				ResponseContactsObject saved = (ResponseContactsObject) msg.getObj();
				// A full page means more may follow.
				if (saved != null && saved.getItems() != null && saved.getItems().size() >= PAGE_SIZE) {
					pageNum++;
					requestContacts();
				} else {
					finishSync(true);
				}
				break;
			case APPLY_PARTNER_STATISTICS_TASK_ID:
				if (msg.getIsSuccess() && msg.getObj() instanceof Integer) {
					int count = (Integer) msg.getObj();
					saveNewFriendsCount(count);
					for (SyncHandler syncHandler : getSyncHandlers()) {
						syncHandler.onNewPartnerNumb(count);
						syncHandler.onApplyPartnerStatistics(count);
					}
				}
				break;
		}
	}

	/**
	 * Keeps the new-friends conversation row (type "7") at the number of pending applications.
	 */
	private void saveNewFriendsCount(int count) {
		if (count <= 0) {
			return;
		}
		RefreshMessageObject refreshMessageObject = new RefreshMessageObject();
		refreshMessageObject.setType(RefreshMessageObject.CONTACTS_NEW_FRIENDS_MSG_TYPE);
		refreshMessageObject.setCount(String.valueOf(count));
		refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
		refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
		new RefreshMessageOperation().insertOrUpdateStatic(refreshMessageObject);
	}

	private void finishSync(boolean isSuccess) {
		isSyncing = false;
		for (SyncHandler syncHandler : getSyncHandlers()) {
			if (isSuccess) {
				syncHandler.onContactsSuccess();
			} else {
				syncHandler.onContactsFailure();
			}
		}
	}
}
