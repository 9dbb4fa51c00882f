/*
 * Reads and updates chat_group_setting rows for one group id, always scoped to the current user's
 * wid taken from GlobalHolder, so a logged-in user must exist or these calls throw
 * NullPointerException. The update runs under _writeLock and reuses any transaction already open
 * on the writable database. Otherwise it opens and closes its own transaction.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.ChatGroupSetting;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;

public class ChatGroupSettingOperation extends BaseOperation<ChatGroupSetting>{
	public ChatGroupSettingOperation() {
		super();
	}

	/**
	 * Escapes single quotes for use inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public boolean isExitsByOnline(String easemobId) {
		// True when at least one row matches.
		String sql = " select count(id) from chat_group_setting where easemobId = '" + escapeSql(easemobId) + "' and onlineWid = '"+GlobalHolder.getHolder().getUser().wid+"' ";
		return getCountBySql(sql) > 0;
	}

	/**
	 * Updates the top and/or message-not-disturb flags of a group; returns -1 when nothing is given or on error.
	 */
	public int saveMsgNotDisAndTopByUserId(String easemobId, Boolean isTop, Boolean isMsgNotDis) {
		// Returns early without touching the database.
		if (isTop == null && isMsgNotDis == null) {
			return -1;
		}
		synchronized (_writeLock) {
			boolean isInTransaction = false;
			try {
				// If a caller already holds a transaction, this method neither begins nor ends it
				// and leaves commit to that caller.
				isInTransaction = dbHelper.getWritableDatabase().inTransaction();
				if (!isInTransaction) {
					dbHelper.getWritableDatabase().beginTransaction();
				}

				StringBuffer sql = new StringBuffer();
				sql.append(" update chat_group_setting set ");
				if (isTop != null) {
					// top is stored as '0' or '1', while troubleFree below is stored as the text
					// 'true' or 'false'.
					sql.append(" top = '" + (isTop == false ? "0" : "1") + "' ");
					// The comma is added only when both columns are set, giving for example " top
					// = '1' , troubleFree = 'false' ".
					if (isMsgNotDis != null) {
						sql.append(",");
					}
				}
				if (isMsgNotDis != null) {
					String isMsgNotDisStr = Boolean.toString(isMsgNotDis);
					sql.append(" troubleFree = '" + isMsgNotDisStr + "' ");
				}
				sql.append(" where easemobId = '" + escapeSql(easemobId) + "' and onlineWid = '"+GlobalHolder.getHolder().getUser().wid+"' ");
				
				L.vSql("saveMsgNotDisAndTop ====> "+sql.toString());

				int result = getDaoInt().executeRaw(sql.toString());

				if (!isInTransaction) {
					dbHelper.getWritableDatabase().setTransactionSuccessful();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (!isInTransaction && dbHelper != null) {
					dbHelper.getWritableDatabase().endTransaction();
				}

			}
		}
		return -1;
	}

	/**
	 * Uses the same group and wid scope as the count and update.
	 */
	public ChatGroupSetting queryByOnlineGroup(String easemobId) {
		String sql = " select * from chat_group_setting where easemobId = '"+escapeSql(easemobId)+"' and onlineWid = '"+GlobalHolder.getHolder().getUser().wid+"' ";
		return queryObjArguments(sql);
	}
}
