/*
 * Stores and queries conversation rows (RefreshMessageObject) for the message list, most of them
 * scoped to the signed-in account through the online_wid column read from GlobalHolder at each
 * call. updateDataList routes each incoming item by its type string to one of the upsert paths.
 * Each upsert path looks up an existing row, copies chosen fields onto it and saves it with
 * addOrUpdateObj, or inserts the new item when no row is found. The remaining methods run raw SQL
 * updates, deletes, counts and searches keyed by user_id, supplierImucId, currCusServiceImucId or
 * type. Values are either bound as ? arguments or embedded through sqlLiteral, and most writes are
 * serialized on the inherited _writeLock.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.j256.ormlite.dao.RawRowMapper;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RefreshMessageOperation extends
		BaseOperation<RefreshMessageObject> {

	/**
	 * Types "1", "2", "3", "4", "5", "106" and "108" go to insertOrUpdateStatic, which keeps one
	 * row per type. "107" goes to the two-argument insertOrUpdateNormal, which adds unread counts,
	 * and any other type goes to the one-argument form, which replaces them. Items with a null
	 * type are skipped and a null list does nothing; the whole batch runs under _writeLock, so no
	 * other locked write lands between its items.
	 */
	public void updateDataList(List<RefreshMessageObject> items) {
		if (items != null) {
			synchronized (_writeLock) {
				for (RefreshMessageObject item : items) {
					if (item.getType() != null) {
						if (item.getType().equals("1")
								|| item.getType().equals("4")
								|| item.getType().equals("3")
								|| item.getType().equals("5")
								|| item.getType().equals("2")
								|| item.getType().equals("106")
								|| item.getType().equals("108")) {
							insertOrUpdateStatic(item);
						} else if (item.getType().equals("107")) {
							insertOrUpdateNormal(item, item.getType());
						} else {
							insertOrUpdateNormal(item);
						}
					}
				}
			}
		}
	}

	/**
	 * 更新静态消息
	 * 
	 * @param refreshMessageObject
	 */
	public void insertOrUpdateStatic(RefreshMessageObject refreshMessageObject) {

		// A null object returns without writing.
		if (refreshMessageObject == null) {
			return;
		}

		// Matches on type alone, without online_wid, so each of these types keeps one row shared
		// by every account; the first row the query returns is the one reused.
		String sql = "SELECT * FROM " + getTableName() + " WHERE type = "
				+ sqlLiteral(refreshMessageObject.getType());
		List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
		if (refreshMessageObjects == null
				|| refreshMessageObjects.size() == 0) {
			this.addOrUpdateObj(refreshMessageObject);
		} else {
			RefreshMessageObject refreshMessageObjectTmp = refreshMessageObjects
					.get(0);
			// Icon, count, message and timestamp are copied as given, so an incoming null
			// overwrites a stored value; e.g. a stored count "4" with an incoming "1" saves "1",
			// not "5".
			refreshMessageObjectTmp
					.setIcon(refreshMessageObject.getIcon());
			refreshMessageObjectTmp.setCount(refreshMessageObject.getCount());
			refreshMessageObjectTmp.setMessage(refreshMessageObject
					.getMessage());
			refreshMessageObjectTmp.setTimestamp(refreshMessageObject
					.getTimestamp());
			this.addOrUpdateObj(refreshMessageObjectTmp);
		}
	}

	/**
	 * 根据类型获取第一条消息
	 * 
	 * @param type
	 * @return
	 */
	public RefreshMessageObject getByType(String type) {
		RefreshMessageObject refreshMessageObject = null;
		// An empty type returns null without querying; rows of any account match, and the first
		// row returned is used.
		if (!Util.isEmpty(type)) {
			String sql = "SELECT * FROM " + getTableName() + " WHERE type = " + sqlLiteral(type);
			List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
			if (refreshMessageObjects != null && refreshMessageObjects.size() != 0) {
				refreshMessageObject = refreshMessageObjects.get(0);
			}
		}
		return refreshMessageObject;
	}

	/**
	 * 根据类型获取当前登录用户的第一条消息
	 * 
	 * @param type
	 * @return
	 */
	public RefreshMessageObject getByTypeAndOnlineUser(String type) {
		RefreshMessageObject refreshMessageObject = null;
		if (!Util.isEmpty(type)) {
			// Same lookup as getByType but limited to rows of the signed-in account.
			String sql = "SELECT * FROM " + getTableName() + " WHERE type = " + sqlLiteral(type)
					+ " and online_wid = " + sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " ";
			List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
			if (refreshMessageObjects != null && refreshMessageObjects.size() != 0) {
				refreshMessageObject = refreshMessageObjects.get(0);
			}
		}
		return refreshMessageObject;
	}

	/**
	 * 更新动态消息，数据库存在就更新，不存在就新增
	 * 
	 * @param refreshMessageObject
	 */
	public void insertOrUpdateNormal(RefreshMessageObject refreshMessageObject) {

		// Matches user_id and account only, so the row found may be of a different type; when none
		// exists the incoming item is inserted unchanged.
		String sql = "SELECT * FROM " + getTableName() + " WHERE user_id = "
				+ sqlLiteral(refreshMessageObject.getUser_id()) + " and online_wid = "
				+ sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " ";
		List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
		if (refreshMessageObjects == null
				|| refreshMessageObjects.size() == 0) {
			this.addOrUpdateObj(refreshMessageObject);
		} else {
			RefreshMessageObject refreshMessageObjectTmp = refreshMessageObjects
					.get(0);
			// Icon, count, nickname and shop id are overwritten even when the incoming value is
			// null. Timestamp, message and the speech timestamp below change only when the
			// incoming value is non-empty, so an update that carries no text keeps the last
			// message shown.
			refreshMessageObjectTmp
					.setIcon(refreshMessageObject.getIcon());

			refreshMessageObjectTmp
					.setCount(refreshMessageObject.getCount());
			refreshMessageObjectTmp
					.setUser_nickname(refreshMessageObject.getUser_nickname());
			refreshMessageObjectTmp.setShop_id(refreshMessageObject
					.getShop_id());

			if (!Util.isEmpty(refreshMessageObject.getTimestamp())) {
				refreshMessageObjectTmp
						.setTimestamp(refreshMessageObject.getTimestamp());
			}
			if (!Util.isEmpty(refreshMessageObject.getMessage())) {
				refreshMessageObjectTmp.setMessage(refreshMessageObject
						.getMessage());
			}

			if (!Util.isEmpty(refreshMessageObject
					.getLast_open_speech_time_stamp())) {
				refreshMessageObjectTmp
						.setLast_open_speech_time_stamp(refreshMessageObject
								.getLast_open_speech_time_stamp());
			}
			this.addOrUpdateObj(refreshMessageObjectTmp);
		}
	}

	/**
	 * 按类型更新消息，已存在时累加未读消息的个数。
	 * 
	 * @param refreshMessageObject
	 * @param type
	 */
	public void insertOrUpdateNormal(RefreshMessageObject refreshMessageObject,
			String type) {

		// Unlike the one-argument form this also matches type, and it adds counts instead of
		// replacing them.
		String sql = "select * from "
				+ getTableName()
				+ " where user_id = "
				+ sqlLiteral(refreshMessageObject.getUser_id())
				+ " and online_wid = "
				+ sqlLiteral(GlobalHolder.getHolder().getUser().wid)
				+ " and type = " + sqlLiteral(type);
		List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
		if (refreshMessageObjects == null
				|| refreshMessageObjects.size() == 0) {
			this.addOrUpdateObj(refreshMessageObject);
		} else {
			RefreshMessageObject refreshMessageObjectTmp = refreshMessageObjects
					.get(0);
			refreshMessageObjectTmp
					.setIcon(refreshMessageObject.getIcon());
			refreshMessageObjectTmp
					.setUser_head_img(refreshMessageObject
							.getUser_head_img());
			// Counts are stored as text and summed, e.g. stored "3" plus incoming "2" saves "5";
			// an empty or null count counts as 0. A non-numeric count makes parseCount throw,
			// which leaves the method before anything is saved; when the item is inserted instead,
			// its own count is kept unchanged.
			int count = parseCount(refreshMessageObjectTmp.getCount())
					+ parseCount(refreshMessageObject.getCount());
			refreshMessageObjectTmp.setCount(String.valueOf(count));
			refreshMessageObjectTmp
					.setUser_nickname(refreshMessageObject.getUser_nickname());
			refreshMessageObjectTmp.setShop_id(refreshMessageObject
					.getShop_id());
			if (!Util.isEmpty(refreshMessageObject.getTimestamp())) {
				refreshMessageObjectTmp
						.setTimestamp(refreshMessageObject.getTimestamp());
			}
			if (!Util.isEmpty(refreshMessageObject.getMessage())) {
				refreshMessageObjectTmp.setMessage(refreshMessageObject
						.getMessage());
			}
			if (!Util.isEmpty(refreshMessageObject
					.getLast_open_speech_time_stamp())) {
				refreshMessageObjectTmp
						.setLast_open_speech_time_stamp(refreshMessageObject
								.getLast_open_speech_time_stamp());
			}
			this.addOrUpdateObj(refreshMessageObjectTmp);
		}
	}

	/**
	 * 批量更新已存在的消息，不存在的不新增
	 */
	public void insertOrUpdateNormal(List<RefreshMessageObject> refreshMessageObjectList,
			String type) {
		// Only rows that already exist for the account and type are collected, with their count
		// replaced rather than summed; items with no row are dropped, not inserted. The list must
		// be non-null, and matched rows are written together by one addOrUpdateList call, skipped
		// when nothing matched.
		List<RefreshMessageObject> refreshMessageObjectLists = new ArrayList<RefreshMessageObject>();
		for(RefreshMessageObject refreshMessageObjectInput : refreshMessageObjectList) {
			String sql = "select * from " + getTableName() + " where user_id = "
					+ sqlLiteral(refreshMessageObjectInput.getUser_id()) + " and online_wid = "
					+ sqlLiteral(GlobalHolder.getHolder().getUser().wid)
					+ " and type = " + sqlLiteral(type);
			List<RefreshMessageObject> refreshMessageObjects = queryRaw(sql);
			if (refreshMessageObjects != null
					&& refreshMessageObjects.size() != 0) {
				RefreshMessageObject refreshMessageObjectTmp = refreshMessageObjects.get(0);
				refreshMessageObjectTmp
						.setIcon(refreshMessageObjectInput.getIcon());
				refreshMessageObjectTmp
						.setUser_head_img(refreshMessageObjectInput
								.getUser_head_img());
				refreshMessageObjectTmp.setCount(refreshMessageObjectInput.getCount());
				refreshMessageObjectTmp
						.setUser_nickname(refreshMessageObjectInput.getUser_nickname());
				refreshMessageObjectTmp.setShop_id(refreshMessageObjectInput
						.getShop_id());
				if (!Util.isEmpty(refreshMessageObjectInput.getTimestamp())) {
					refreshMessageObjectTmp
							.setTimestamp(refreshMessageObjectInput.getTimestamp());
				}
				if (!Util.isEmpty(refreshMessageObjectInput.getMessage())) {
					refreshMessageObjectTmp.setMessage(refreshMessageObjectInput
							.getMessage());
				}
				if (!Util.isEmpty(refreshMessageObjectInput
						.getLast_open_speech_time_stamp())) {
					refreshMessageObjectTmp
							.setLast_open_speech_time_stamp(refreshMessageObjectInput
									.getLast_open_speech_time_stamp());
				}
				refreshMessageObjectLists.add(refreshMessageObjectTmp);
			}
		}
		if(refreshMessageObjectLists.size() > 0) {
			this.addOrUpdateList(refreshMessageObjectLists);
		}
	}

	/**
	 * 查询当前用户的会话，置顶优先，再按时间倒序
	 * 
	 * @return
	 */
	public List<RefreshMessageObject> queryAndSumOrderTimeByOnlineUser() {
		// Includes rows with no online_wid as well as the account's own. top holds the text '1' or
		// '0', so descending order puts pinned rows first, then the newest timestamp, capped at
		// 400 rows.
		StringBuffer refreshSqlSb = new StringBuffer(" select * from " + getTableName() + " rmo ");
		refreshSqlSb.append(" where online_wid = " + sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " or ")
				.append(" online_wid is null ")
				.append(" order by top desc, timestamp desc limit 400 ");
		return queryRaw(refreshSqlSb.toString());
	}

	public List<RefreshMessageObject> orderByTimestamp() {
		// No account filter: every stored row, newest first.
		String sql = "select * from " + getTableName() + " order by timestamp desc";
		return queryRaw(sql);
	}

	/**
	 * 判断该用户是否存在
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isExitsByUserId(String userId) {
		StringBuilder sql = new StringBuilder();
		// Ids are bound as ? arguments, so they need no quoting; true when at least one row of
		// this user exists for the signed-in account.
		sql.append(" select count(id) from ")
				.append(getTableName()).append(" where ").append("user_id")
				.append(" = ? and ").append("online_wid").append(" = ? ");
		Long count = getCountBySql(sql.toString(), userId,
				GlobalHolder.getHolder().getUser().wid
				);
		return count.longValue() != 0L;
	}
	
	public RefreshMessageObject queryByUserIdOnlyTypeId(String userId) {
		StringBuilder sql = new StringBuilder();
		// Builds the same query as queryByImucId; both return what queryObjArguments yields for
		// the account's row with this user_id.
		sql.append(" select * from ").append(getTableName()).append(" where ");
		sql.append("user_id").append(" = ").append(sqlLiteral(userId));
		sql.append(" and ").append("online_wid").append(" = ");
		sql.append(sqlLiteral(GlobalHolder.getHolder().getUser().wid)).append(" ");
		return queryObjArguments(sql.toString());
	}
	
	/**
	 * 根据用户名获取信息
	 * @param imucId
	 * @return
	 */
	public RefreshMessageObject queryByImucId(String imucId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select * from ").append(getTableName()).append(" where ");
		sql.append("user_id").append(" = ").append(sqlLiteral(imucId));
		sql.append(" and ").append("online_wid").append(" = ");
		sql.append(sqlLiteral(GlobalHolder.getHolder().getUser().wid)).append(" ");
		return queryObjArguments(sql.toString());
	}

	/**
	 * 通过供货商的IMUC查询是否拥有该IM用户
	 * @param supplyImucId
	 * @return
	 */
	public RefreshMessageObject queryBySupplyImucId(String supplyImucId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select * from ").append(getTableName()).append(" where ");
		// Looks the row up by the supplier id column instead of user_id.
		sql.append("supplierImucId").append(" = ").append(sqlLiteral(supplyImucId));
		sql.append(" and ").append("online_wid").append(" = ");
		sql.append(sqlLiteral(GlobalHolder.getHolder().getUser().wid)).append(" ");
		return queryObjArguments(sql.toString());
	}

	/**
	 * 通过当前客服的IMUC查询
	 * @param cusServiceImucId
	 * @return
	 */
	public RefreshMessageObject queryByCusServiceImucId(String cusServiceImucId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select * from ").append(getTableName()).append(" where ");
		sql.append("currCusServiceImucId").append(" = ").append(sqlLiteral(cusServiceImucId));
		sql.append(" and ").append("online_wid").append(" = ");
		sql.append(sqlLiteral(GlobalHolder.getHolder().getUser().wid)).append(" ");
		return queryObjArguments(sql.toString());
	}
	
	/**
	 * 根据当前客服的IMUC删除会话
	 * 
	 * @param currCusServiceImucId
	 * @return
	 */
	public boolean delByCusServiceImucId(String currCusServiceImucId) {
		boolean isOk = false;

		// An empty id returns false without touching the table; only rows of the signed-in account
		// are deleted, and any exception leaves false.
		if (!Util.isEmpty(currCusServiceImucId)) {
			synchronized (_writeLock) {
				String sql = " delete from " + getTableName() + " where "
						+ "currCusServiceImucId" + " = ? and "
						+ "online_wid" + " = ? ";
				try {
					executeRaw(sql, currCusServiceImucId, GlobalHolder.getHolder().getUser().wid);
					isOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isOk;
	}
	
	/**
	 * 根据用户的IMUC删除会话
	 * 
	 * @param imucId
	 * @return
	 */
	public boolean delByImucId(String imucId) {
		boolean isOk = false;

		if (!Util.isEmpty(imucId)) {
			synchronized (_writeLock) {
				// Also deletes rows whose online_wid is NULL, so rows tied to no account go
				// together with the account's own; the parentheses keep the or inside the user_id
				// match.
				String sql = " delete from " + getTableName() + " where "
						+ "user_id" + " = ? and ( "
						+ "online_wid" + " = ? or "
						+ "online_wid" + " is null ) ";
				try {
					executeRaw(sql, imucId, GlobalHolder.getHolder().getUser().wid);
					isOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isOk;
	}

	/**
	 * 根据用户的IMUC和类型删除会话
	 * @param imucId
	 * @param type
	 * @return
	 */
	public boolean delByImucId(String imucId, String type) {
		boolean isOk = false;

		if (!Util.isEmpty(imucId)) {
			synchronized (_writeLock) {
				// Same delete as the one-argument form, narrowed to a single type bound as the
				// third argument.
				String sql = " delete from " + getTableName() + " where "
						+ "user_id" + " = ? and ( "
						+ "online_wid" + " = ? or "
						+ "online_wid" + " is null ) and "
						+ "type" + " = ?";
				try {
					executeRaw(sql, imucId, GlobalHolder.getHolder().getUser().wid, type);
					isOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isOk;
	}

	/**
	 * Removes the conversation rows of the object's user for the signed-in account, then stores the
	 * object as a new row.
	 */
	public boolean addAfterDel(RefreshMessageObject refreshMessageObject) {
		if (refreshMessageObject == null) {
			return false;
		}
		synchronized (_writeLock) {
			// delByImucId takes _writeLock again; Java monitors are reentrant, so the nested lock
			// does not block, and no other locked write runs between the delete and the insert. An
			// empty user id skips the delete but still stores the object.
			delByImucId(refreshMessageObject.getUser_id());
			return addOrUpdateObj(refreshMessageObject);
		}
	}

	/**
	 * Removes every conversation row of the given type, for all accounts.
	 */
	public boolean delByType(String type) {
		synchronized (_writeLock) {
			// There is no empty check or catch here; the result is whatever the inherited
			// executeRaw reports.
			return executeRaw(" delete from " + getTableName() + " where type = ? ", type);
		}
	}

	/**
	 * 删除跟供货商聊天的消息
	 * @param supplierImucId
	 * @return
	 */
	public boolean delBySupplyImucId(String supplierImucId) {
		boolean isOk = false;

		// Removes this supplier's rows in every account, since online_wid is not part of the
		// filter; the delete goes straight to daoInt.
		if (!Util.isEmpty(supplierImucId)) {
			synchronized (_writeLock) {
				String sql = " delete from " + getTableName() + " where "
						+ "supplierImucId" + " = ? ";
				try {
					daoInt.executeRaw(sql, supplierImucId);
					isOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isOk;
	}

	public boolean delByCustomer() {
		boolean isOk = false;

		synchronized (_writeLock) {
			// Deletes every row whose relation is the text '-2', in all accounts; the value is a
			// constant, so no outside text enters the SQL.
			String sql = " delete from " + getTableName() + " where "
					+ "relation" + " = '"
					+ "-2" + "' ";
			try {
				executeRaw(sql);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	public long getCountByImucId(String imucId) {
		// An empty id returns 0 without querying; the count runs under _writeLock although it only
		// reads, so it waits for any locked write in progress.
		if (Util.isEmpty(imucId)) {
			return 0;
		} else {
			synchronized (_writeLock) {
				String sql = " select count(id) from "
						+ getTableName() + " where "
						+ "user_id" + " = ? and "
						+ "online_wid" + " = ? ";
				return getCountBySql(sql, imucId, GlobalHolder.getHolder().getUser().wid);
			}
		}
	}

	public long getCountBySupplyImucId(String supplyImucId) {
		if (Util.isEmpty(supplyImucId)) {
			return 0;
		} else {
			// The same count keyed by supplier id, taken without _writeLock.
			String sql = " select count(id) from "
					+ getTableName() + " where "
					+ "supplierImucId" + " = ? and "
					+ "online_wid" + " = ? ";
			return getCountBySql(sql, supplyImucId, GlobalHolder.getHolder().getUser().wid);
		}
	}

	public long getCountByCusServiceImucId(String cusServiceImucId) {
		if (Util.isEmpty(cusServiceImucId)) {
			return 0;
		} else {
			String sql = " select count(id) from "
					+ getTableName() + " where "
					+ "currCusServiceImucId" + " = ? and "
					+ "online_wid" + " = ? ";
			return getCountBySql(sql, cusServiceImucId, GlobalHolder.getHolder().getUser().wid);
		}
	}

	/**
	 * 更新最后一条消息（修改会话收取到对应人的新消息）
	 * 根据会话唯一标识，修改消息时间
	 * @param userId
	 * @param message
	 * @param timeStamp
	 * @return
	 */
	public int updateLastMessageByUserId(String userId, String message, String timeStamp) {
		// -1 signals an empty userId or a failure; otherwise the result is what
		// getDao().executeRaw returns for the update.
		int isOk = -1;
		if (Util.isEmpty(userId)) return isOk;
		synchronized (_writeLock) {
			boolean doTransaction = false;
			try {
				// If a transaction is already open, the update joins it and leaves the commit to
				// that owner. Otherwise it opens its own, marks it successful after the update and
				// ends it in finally, so an exception before setTransactionSuccessful makes
				// endTransaction roll the update back.
				doTransaction = dbHelper.getWritableDatabase().inTransaction();
				if (!doTransaction) {
					dbHelper.getWritableDatabase().beginTransaction();
				}
				String sql = " update " + getTableName() + " set message= ? ,timeStamp= ? "
						+ "where user_id = ? and online_wid = ? ";
				// A null or empty message is written as "", so this update never sets the column
				// to NULL.
				isOk = getDao().executeRaw(sql, Util.isEmpty(message) ? "" : message, timeStamp, userId,
						GlobalHolder.getHolder().getUser().wid);

				if (!doTransaction) {
					dbHelper.getWritableDatabase().setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOk = -1;
			} finally {
				if (!doTransaction && dbHelper != null)
					dbHelper.getWritableDatabase().endTransaction();
			}
		}
		return isOk;
	}

	/**
	 * 更新草稿内容
	 * 根据会话唯一标识，修改消息时间
	 * @param userId
	 * @param draftTipTxt
	 * @param timeStamp
	 * @return
	 */
	public int updateDraftTipTxtByUserId(String userId, String draftTipTxt, String timeStamp) {
		int isOk = -1;
		if (Util.isEmpty(userId)) return isOk;
		synchronized (_writeLock) {
			boolean doTransaction = false;
			try {
				doTransaction = dbHelper.getWritableDatabase().inTransaction();
				if (!doTransaction) {
					dbHelper.getWritableDatabase().beginTransaction();
				}
				// The draft is trimmed before both the write and the comparison, e.g. " hi " is
				// stored and compared as "hi".
				String realContent = Util.isEmpty(draftTipTxt) ? "" : draftTipTxt.trim();
				String sql = " update " + getTableName() + " set draftTipTxt= ? ,timeStamp= ? "
						+ "where user_id = ? and online_wid = ? "
								+ "and ( draftTipTxt != ? or draftTipTxt is null ) ";
				isOk = getDao().executeRaw(sql, realContent, timeStamp, userId,
						GlobalHolder.getHolder().getUser().wid, realContent);

				if (!doTransaction) {
					dbHelper.getWritableDatabase().setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOk = -1;
			} finally {
				if (!doTransaction && dbHelper != null)
					dbHelper.getWritableDatabase().endTransaction();
			}
		}
		return isOk;
	}
	
	public boolean clearUnReadCountByUserId(String userId) {
		boolean isOk = false;
		
		synchronized (_writeLock) {
			try {
				// Clears both the unread count and the mention tip of the account's row for this
				// user.
				String sql = " update " + getTableName() + " set "
						+ "count" + "='0', " + "atTipTxt" + " = null "
						+ "where " + "user_id" + " = ? and " + "online_wid" + "= ? ";
				executeRaw(sql, userId, GlobalHolder.getHolder().getUser().wid);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return isOk;
	}

	public boolean cleanUnReadCountBySubscription(String user_id, String type) {
		boolean isOk = false;
		
		// An empty type returns false without updating; user_id is bound as given, even when null.
		if (!Util.isEmpty(type)) {
			synchronized (_writeLock) {
				String sql = "update " + getTableName() + " set count = '0' where user_id = ? and type = ? and online_wid = ?";
				try {
					daoInt.executeRaw(sql, user_id, type, GlobalHolder.getHolder().getUser().wid);
					isOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return isOk;
	}

	public boolean clearUnReadCountByType(String type) {
		// Starts true and only an exception turns it false; the reset hits rows of this type in
		// every account.
		boolean isOk = true;

		synchronized (_writeLock) {
			try {
				String sql = " update " + getTableName() + " set "
						+ "count"
						+ "= '0' "
						+ "where " + "type" + " = ? ";
				executeRaw(sql, type);
			} catch (Exception e) {
				isOk = false;
				e.printStackTrace();
			}
		}

		return isOk;
	}

	public boolean clearUnReadCountByNewFriends() {
		boolean isOK = false;
		
		synchronized (_writeLock) {
			try {
				// Type '7' rows of all accounts get their count zeroed and their message emptied;
				// getNewFriendSumUnReadCount reads the same type.
				String sql = " update " + tableName + " set count='0',message='' where type = '7' ";
				daoInt.executeRaw(sql);
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return isOK;
	}

	public Long getNewFriendSumUnReadCount() {
		// count is stored as text and SQLite converts it for sum; rows of this account and rows
		// with no account both count.
		String sql = " select sum(count) from "
				+ getTableName() + " where type = '7' and ( "
				+ "online_wid" + "= ? or "
				+ "online_wid" + " is null ) ";
		return getCountBySql(sql, GlobalHolder.getHolder().getUser().wid);
	}
	
	public Long getSumUnReadCount() {
		String sql = " select sum(count) from "
				+ getTableName() + " where ( troubleFree != 'true' or troubleFree is null ) and ( "
				+ "online_wid" + "= ? or "
						+ "online_wid" + " is null ) ";
		return getCountBySql(sql, GlobalHolder.getHolder().getUser().wid);
	}
	
	/**
	 * 获取所有未结束的排队ID
	 * @return
	 */
	public List<String> queryLineQueueId() {
		// '-1_APP' is the marker updateLineQueueIdEnd writes, so the result holds only queue ids
		// not yet marked ended, from every account.
		String sql = " select lineQueueId from "
				+ getTableName() + " where "
				+ "lineQueueId is not null and "
				+ "lineQueueId != '-1_APP' ";
		return queryRawArgumentsOneField(sql);
	}
	
	/**
	 * 获取当前拥有的所有IM用户的ID
	 * @return
	 */
	public List<String> queryIMUserId() {
		StringBuilder sql = new StringBuilder();
		// Type '6' rows with no supplier id and a non-empty user id, from every account; NULL and
		// '' both count as having no supplier.
		sql.append(" select ").append("user_id").append(" from ").append(getTableName()).append(" ")
				.append(" where ").append("type").append(" = '").append("6").append("' ")
				.append(" and ( ").append("supplierImucId").append(" is null or ").append("supplierImucId").append(" = '' ) ")
				.append(" and ").append("user_id").append(" is not null ")
				.append(" and ").append("user_id").append(" != '' ");
		return queryRawArgumentsOneField(sql.toString());
	}

	/**
	 * 将所有排队ID标记为已结束
	 * @return
	 */
	public boolean updateLineQueueIdEnd() {
		// Marks every open queue id with the '-1_APP' marker that queryLineQueueId filters out; it
		// runs without taking _writeLock.
		String sql = " update " + getTableName()
				+ " set lineQueueId = '-1_APP' where lineQueueId is not null and lineQueueId != '-1_APP'  ";
		return executeRaw(sql);
	}

	/**
	 * 更新当前客服的IMUC和最后一条消息
	 * @param supplyImucId 供货商的IMUC
	 * @param newImucId 新客服的IMUC
	 * @param message 最后一条消息
	 * @param headImgUrl 客服头像，为空时不更新
	 * @param timeStamp
	 * @return
	 */
	public boolean updateLastMessageAndImucidByImucid(String supplyImucId, String newImucId, String message, String headImgUrl, String lineQueueId, String customerTransferId, String timeStamp) {
		boolean status = false;
		synchronized (_writeLock) {
			try {
				// The head image and the queue id are written only when given; the transfer id is
				// always written, so a null clears it.
				StringBuilder sql = new StringBuilder(" update " + getTableName() + " set currCusServiceImucId = ? , message = ? , ");
				// Each optional clause adds its argument as soon as its placeholder is appended,
				// so params stay in placeholder order. With both optional parts present the order
				// is newImucId, message, headImgUrl, lineQueueId, customerTransferId, timeStamp,
				// supplyImucId, account id.
				List<String> params = new ArrayList<String>();
				params.add(newImucId);
				params.add(message);
				if (!Util.isEmpty(headImgUrl)) {
					sql.append(" currCusServiceImgUrl = ? , ");
					params.add(headImgUrl);
				}
				// Unlike the head image, an empty string here is still written; only null leaves
				// the column unchanged.
				if (lineQueueId != null) {
					sql.append(" lineQueueId = ? , ");
					params.add(lineQueueId);
				}
				sql.append(" customerTransferId = ? , timeStamp = ? where user_id = ? and online_wid = ? ");
				params.add(customerTransferId);
				params.add(timeStamp);
				// The row is found by user_id equal to the supplier id.
				params.add(supplyImucId);
				params.add(GlobalHolder.getHolder().getUser().wid);
				status = executeRaw(sql.toString(), params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return status;
	}

	/**
	 * 客服结束聊天之后，修改对应用户的消息
	 * @param supplyImucId
	 * @param message
	 * @param lineQueueId
	 * @param timeStamp
	 * @return
	 */
	public boolean updateMessageCusServiceEndByImucid(String supplyImucId, String message, String lineQueueId, String timeStamp) {
		boolean status = false;
		synchronized (_writeLock) {
			try {
				String sql = " update " + getTableName() + " set "
						+ "currCusServiceImucId = ? ,"
						+ "message= ? , "
						+ "lineQueueId = ? ,"
						+ "timeStamp= ? "
						+ "where user_id = ? and online_wid= ? ";

				// Sets currCusServiceImucId back to the supplier id itself, the same value that
				// finds the row.
				status = executeRaw(sql, supplyImucId, message, lineQueueId, timeStamp, supplyImucId,
						GlobalHolder.getHolder().getUser().wid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return status;
	}

	
	/**
	 * 根据CMD修改供货商的消息
	 * @param supplyImucId
	 * @param message
	 * @param timeStamp
	 */
	public boolean updateLastMessageByCMD(String supplyImucId, String message, String timeStamp) {
		boolean status = false;
		synchronized (_writeLock) {
			try {
				String sql = " update " + getTableName() + " set "
						+ "message= ? ,"
						+ "timeStamp= ? "
						+ "where user_id = ? and online_wid= ? ";

				// Finds the row by user_id equal to the supplier id and changes only message and
				// timestamp.
				status = executeRaw(sql, message, timeStamp, supplyImucId, GlobalHolder.getHolder().getUser().wid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return status;
	}

	/**
	 * 根据userId修改对应的数据
	 * @param userId
	 * @param message
	 * @param timeStamp
	 * @param atTipTxt
	 * @param count
	 */
	public boolean updateLastMessageByUserId(String userId, String message, String timeStamp, String atTipTxt, String count) {
		boolean status = true;
		synchronized (_writeLock) {
			try {
				// An empty tip becomes null, so the mention tip column is cleared rather than set
				// to ""; count is written as given.
				String atTipTxt_check = Util.isEmpty(atTipTxt) ? null : atTipTxt;
				String sql = " update " + getTableName() + " set "
						+ "message= ? ,"
						+ "timeStamp= ? ,"
						+ "count= ? ,"
						+ "atTipTxt = ? "
						+ "where user_id = ? and online_wid= ? ";
				executeRaw(sql, message, timeStamp, count, atTipTxt_check, userId,
						GlobalHolder.getHolder().getUser().wid);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
		}

		return status;
	}

	public boolean clearMessageSupplyByUserId(String supplyImucId) {
		boolean status = false;
		synchronized (_writeLock) {
			try {
				// Matches supplierImucId in every account and sets introduce and message to ''
				// rather than NULL.
				String sql = " update " + getTableName() + " set "
						+ "introduce = '',"
						+ "message='' "
						+ "where supplierImucId = ? ";
				executeRaw(sql, supplyImucId);
				status = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return status;
	}

	public boolean clearMessageByUserId(String userId) {
		boolean status = false;
		synchronized (_writeLock) {
			try {
				// Matches user_id in every account; beyond clearUnReadCountByUserId it also wipes
				// introduce, message and the draft.
				String sql = " update " + getTableName() + " set "
						+ "introduce = null,"
						+ "message = null,"
						+ "atTipTxt = null, "
						+ "draftTipTxt = null,"
						+ "count = '0' "
						+ "where user_id = ? ";
				executeRaw(sql, userId);
				status = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return status;
	}


	public boolean updateBizIdByUserId(String userId, String bizId) {
		boolean status = true;
		synchronized (_writeLock) {
			try {
				// No account filter, so the bizId changes for this user in every account.
				String sql = " update " + getTableName() + " set bizId = ?"
						+ " where user_id = ? ";
				executeRaw(sql, bizId, userId);
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
		}

		return status;
	}
	
	public boolean saveTopByUserId(String userId, boolean isTop) {
		boolean isOk = false;
		synchronized (_writeLock) {
			// Only the constants '1' or '0' enter the SQL text; isTopByUserId and the top desc
			// ordering read the same encoding.
			String topStr = isTop ? "1" : "0";
			String sql = " update " + getTableName() + " set "
					+ "top = '" + topStr + "' "
					+ "where user_id = ? and "
					+ "online_wid = ? ";
			try {
				executeRaw(sql, userId, GlobalHolder.getHolder().getUser().wid);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	public boolean saveMsgNotDisByUserId(String userId, boolean isMsgNotDis) {
		boolean isOk = false;
		synchronized (_writeLock) {
			// Stores 'true' or 'false' as text; getSumUnReadCount skips the 'true' rows and
			// isMsgNotDis reads them case-insensitively.
			String msgNotDisStr = Boolean.toString(isMsgNotDis);
			String sql = " update " + getTableName() + " set "
					+ "troubleFree = '" + msgNotDisStr + "' "
					+ "where user_id = ? and "
					+ "online_wid = ? ";
			try {
				executeRaw(sql, userId, GlobalHolder.getHolder().getUser().wid);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * 置顶供货商列表
	 * @param supplyImucid
	 * @param isTop
	 * @return
	 */
	public boolean saveTopSupplyByUserId(String supplyImucid, boolean isTop) {
		boolean isOk = false;
		synchronized (_writeLock) {
			String topStr = isTop ? "1" : "0";
			// Same as saveTopByUserId but finds the row by supplier id.
			String sql = " update " + getTableName() + " set "
					+ "top = '" + topStr + "' "
					+ "where supplierImucId = ? and "
					+ "online_wid = ? ";
			try {
				executeRaw(sql, supplyImucid, GlobalHolder.getHolder().getUser().wid);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}

	/**
	 * 判断该用户是不是置顶
	 * @param userId
	 * @return
	 */
	public boolean isTopByUserId(String userId) {
		boolean isTop = false;
		String sql = "select top from "
				+ getTableName() + " where "
				+ "user_id = ? and "
				+ "online_wid = ? ";

		try {
			L.vSql("isTopByUserId======> " + sql);
			// Any exception while querying or reading the first column leaves isTop false; only
			// the exact text "1" counts as pinned.
			String[] result = getDaoInt().queryRaw(sql, userId,
					GlobalHolder.getHolder().getUser().wid).getFirstResult();
			String topStr = result[0];
			isTop = "1".equals(topStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isTop;
	}

	/**
	 * 判断供货商是否置顶
	 * @param supplyImucId
	 * @return
	 */
	public boolean isTopSupplyByUserId(String supplyImucId) {
		boolean isTop = false;
		String sql = "select top from "
				+ getTableName() + " where "
				+ "supplierImucId = ? and "
				+ "online_wid = ? ";

		try {
			L.vSql("isTopSupplyByUserId======> " + sql);
			String[] result = getDaoInt().queryRaw(sql, supplyImucId,
					GlobalHolder.getHolder().getUser().wid).getFirstResult();
			String topStr = result[0];
			isTop = "1".equals(topStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isTop;
	}

	/**
	 * 判断该用户是否消息免打扰
	 * @param imucId
	 * @return
	 */
	public boolean isMsgNotDis(String imucId) {
		boolean isMsgNotDis = false;
		try {
			String sql = "select troubleFree from "
					+ getTableName() + " where "
					+ "user_id = ? and "
					+ "online_wid = ? ";
			L.vSql("isMsgNotDis=====>" + sql.toString());
			String[] results = getDaoInt().queryRaw(sql.toString(), imucId,
					GlobalHolder.getHolder().getUser().wid).getFirstResult();
			// An empty result keeps false; any casing of "true" counts as muted.
			if (results != null && results.length != 0) {
				isMsgNotDis = "true".equalsIgnoreCase(results[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMsgNotDis;
	}


	/**
	 * 判断今天是否已经开启过语音
	 * @param supplyImucId
	 * @return
	 */
	public boolean isTodayOpenSpeechByUserId(String supplyImucId) {
		boolean isTodayOpenSpeech = false;

		try {
			String sql = "select last_open_speech_time_stamp from "
					+ getTableName() + " where "
					+ "supplierImucId = ? and "
					+ "online_wid = ? ";
			String[] resultStrs = getDaoInt().queryRaw(sql, supplyImucId,
					GlobalHolder.getHolder().getUser().wid).getFirstResult();
			if (resultStrs != null && resultStrs.length != 0) {
				String lastOpenSpeechTimeStamp = resultStrs[0];
				if (lastOpenSpeechTimeStamp != null) {
					// The stored value is parsed as a long and formatted with DateUtil, and it is
					// compared with today as yyyy-MM-dd text; e.g. a stamp from earlier today
					// gives equal strings and true. A non-numeric stamp makes parseLong throw, so
					// the method returns false.
					String lastOpenSpeechDate = DateUtil.toPattern(Long.parseLong(lastOpenSpeechTimeStamp), "yyyy-MM-dd");
					if (lastOpenSpeechDate != null) {
						String todayDate = DateUtil.getNowString("yyyy-MM-dd");
						if (todayDate != null) {
							isTodayOpenSpeech = lastOpenSpeechDate.equals(todayDate);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isTodayOpenSpeech;
	}

	/**
	 * 更新top, 如果是null，则默认设置成0
	 * @return
	 */
	public boolean updateTopDefaultIfNull() {
		boolean isOk = false;

		synchronized (_writeLock) {
			try {
				// Turns NULL top into '0', so those rows read as not pinned and sort with the
				// unpinned ones under top desc.
				String sql = " update " + getTableName() + " set "
						+ "top = '0' where top is null ";
				executeRaw(sql);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isOk;
	}
	
	/**
	 * 批量更新，如果表存在资料，只更新头像、昵称信息
	 */
	public boolean updateUserNickNameInfo(List<RefreshMessageObject> refreshMessageObjectList) {
		boolean isOk = false;
		
		if (refreshMessageObjectList == null || refreshMessageObjectList.size() == 0) {
			return isOk;
		}

		synchronized (_writeLock) {
			try {
				// One transaction covers the whole batch; any exception skips
				// setTransactionSuccessful, so endTransaction in finally undoes every row already
				// updated and false is returned.
				dbHelper.getWritableDatabase().beginTransaction();
				StringBuffer sqlSb = new StringBuffer();
				for (RefreshMessageObject refreshMessageObject : refreshMessageObjectList) {
					// Items need a user id, head image and nickname, and others are skipped, so
					// the two checks below always pass and only bizId is optional.
					if (!Util.isEmpty(refreshMessageObject.getUser_id())
							&& !Util.isEmpty(refreshMessageObject.getUser_head_img())
							&& !Util.isEmpty(refreshMessageObject.getUser_nickname())) {
						// The buffer is reused for each item and emptied first.
						sqlSb.delete(0, sqlSb.length());
						sqlSb.append(" update ").append(getTableName()).append(" set ");
						List<String> argumentList = new ArrayList<String>();
						if (!Util.isEmpty(refreshMessageObject.getUser_head_img())) {
							sqlSb.append(" user_head_img= ? ,");
							argumentList.add(refreshMessageObject.getUser_head_img());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getUser_nickname())) {
							sqlSb.append(" user_nickname= ? ,");
							argumentList.add(refreshMessageObject.getUser_nickname());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getBizId())) {
							sqlSb.append(" bizId= ? ,");
							argumentList.add(refreshMessageObject.getBizId());
						}

						// Drops the comma after the last set clause, e.g. " user_head_img= ? ,
						// user_nickname= ? ," ends as "user_nickname= ? ".
						sqlSb.deleteCharAt(sqlSb.length() - 1);
						// No account filter here, so matching rows of every account are updated.
						sqlSb.append(" where user_id = ? ");
						argumentList.add(refreshMessageObject.getUser_id());

						L.v("批量更新============>  " + sqlSb.toString() + "   " + argumentList.size());
						executeRaw(sqlSb.toString(), argumentList);
					}
				}

				dbHelper.getWritableDatabase().setTransactionSuccessful();
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.getWritableDatabase().endTransaction();
			}
		}

		return isOk;
	}

	/**
	 * 批量更新当前用户会话中不为空的字段
	 */
	public boolean updateUserInfos(List<RefreshMessageObject> refreshMessageObjectList) {
		boolean isOk = false;
		
		if (refreshMessageObjectList == null || refreshMessageObjectList.size() == 0) {
			return isOk;
		}

		synchronized (_writeLock) {
			try {
				dbHelper.getWritableDatabase().beginTransaction();
				StringBuffer sqlSb = new StringBuffer();
				for (RefreshMessageObject refreshMessageObject : refreshMessageObjectList) {
					// Items without a user id are skipped; each non-empty field adds a set clause,
					// and empty fields keep their stored values.
					if (!Util.isEmpty(refreshMessageObject.getUser_id())) {
						sqlSb.delete(0, sqlSb.length());
						sqlSb.append(" update ").append(getTableName()).append(" set ");
						List<String> argumentList = new ArrayList<String>();
						if (!Util.isEmpty(refreshMessageObject.getUser_head_img())) {
							sqlSb.append(" user_head_img= ? ,");
							argumentList.add(refreshMessageObject.getUser_head_img());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getUser_nickname())) {
							sqlSb.append(" user_nickname= ? ,");
							argumentList.add(refreshMessageObject.getUser_nickname());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getBizTypeId())) {
							sqlSb.append(" bizTypeId= ? ,");
							argumentList.add(refreshMessageObject.getBizTypeId());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getBizId())) {
							sqlSb.append(" bizId= ? ,");
							argumentList.add(refreshMessageObject.getBizId());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getTimestamp())) {
							sqlSb.append(" timestamp= ? ,");
							argumentList.add(refreshMessageObject.getTimestamp());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getMessage())) {
							sqlSb.append(" message= ? ,");
							argumentList.add(refreshMessageObject.getMessage());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getCount())) {
							sqlSb.append(" count= ? ,");
							argumentList.add(refreshMessageObject.getCount());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getType())) {
							sqlSb.append(" type= ? ,");
							argumentList.add(refreshMessageObject.getType());
						}
						
						if (!Util.isEmpty(refreshMessageObject.getRelation())) {
							sqlSb.append(" relation= ? ,");
							argumentList.add(refreshMessageObject.getRelation());
						}

						sqlSb.deleteCharAt(sqlSb.length() - 1);
						// Limited to the signed-in account; the two where arguments are added
						// after the set values to keep placeholder order.
						sqlSb.append(" where user_id = ? ")
							.append(" and online_wid= ? ");
						argumentList.add(refreshMessageObject.getUser_id());
						argumentList.add(GlobalHolder.getHolder().getUser().wid);

						L.v("批量更新============>  " + sqlSb.toString() + "  " +argumentList.size());
						executeRaw(sqlSb.toString(), argumentList);
					}
				}

				dbHelper.getWritableDatabase().setTransactionSuccessful();
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.getWritableDatabase().endTransaction();
			}
		}

		return isOk;
	}
	
	public String getAllCount() {
		String sql = "select * from " + getTableName() + " ;";
		int all_count = 0;
		String count;
		List<RefreshMessageObject> items = queryRaw(sql);
		// Sums only counts that TextUtils.isNumeric accepts, across every row of every account;
		// e.g. counts "3", "x" and "2" give "5".
		for(RefreshMessageObject object : items){
			count = object.getCount();
			if(TextUtils.isNumeric(count)){
				all_count = all_count + Integer.parseInt(count);
			}
		}
		return ""+all_count;
	}
	
	public String getTypeCount(String type) {
		String sql = "select * from " + getTableName() + " ;";
		List<RefreshMessageObject> items = queryRaw(sql);
		String type_count = "0";
		for(RefreshMessageObject object : items){
			// Not a sum: the result is the count of the last matching row in query order whose
			// count is non-empty, or "0" when none matches.
			if (object.getType().equals(type)) {
				String type_count_string = object.getCount();
				if(!Util.isEmpty(type_count_string)){
					type_count = type_count_string;
				}
			}
		}
		return type_count;
	}

	/**
	 * 根据bzType获取RefreshMessageObject列表,按名称检索
	 * @param bzType
	 * @param relation -2代表顾客，其他就不是了
	 * @param similarStr 相似字段
	 * @return
	 */
	public List<RefreshMessageObject> orderByBzTypeAndSimilarName(String bzType,String relation,String similarStr) {
		// 转义单引号，避免拼接进SQL字面量时出错
		String safeStr = similarStr == null ? null : similarStr.replace("'", "''");
		// similarStr sits inside a LIKE pattern with % on both sides, so any nickname containing
		// it matches; a null similarStr is concatenated as the text null. It returns up to 5000
		// rows of this account, newest first.
		String sql = "select * from "+getTableName()+" where " +
				"bizTypeId = " + sqlLiteral(bzType) + " and relation = " + sqlLiteral(relation) + " and online_wid = " + sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " and user_nickname like'%"+safeStr+"%' order by timestamp DESC limit 5000";
		L.wd("RefreshMessageObject orderByBzTypeAndSimilarName sql->" + sql);

		return queryRaw(sql);
	}

	/**
	 * 获取RefreshMessageObject列表,按名称检索
	 * @param similarStr 相似字段
	 * @return
	 */
	public List<RefreshMessageObject> orderBySimilarName(String similarStr) {
		// 转义单引号，避免拼接进SQL字面量时出错
		String safeStr = similarStr == null ? null : similarStr.replace("'", "''");
		// Same nickname search without the bizTypeId and relation filters.
		String sql = "select * from "+getTableName()+" where online_wid = " + sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " and user_nickname like'%"+safeStr+"%' order by timestamp DESC limit 5000";
		L.wd("RefreshMessageObject orderBySimilarName sql->" + sql);

		return queryRaw(sql);
	}

	/**
	 * 按昵称模糊检索，可按bizType和relation过滤
	 * @param content
	 * @param bizType
	 * @param relation
	 * @param type
	 * @return
	 */
	public List<SearchMessageObject> queryFuzzyByNickName (final String content, final String bizType,final String relation, final int type) {
		List<String> arguments = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		// type is selected under the alias chatType, so the mapped object receives that value
		// under the chatType column name.
		sql.append(" select user_id,type as chatType,bizId,bizTypeId,relation,user_head_img,user_nickname,introduce,supplierImucId,currCusServiceImucId,currCusServiceImgUrl,lineQueueId")
		   .append(" from ").append(getTableName()).append(" where ")
				.append("online_wid").append(" = ? ")
		   .append(" and ").append("user_nickname")
				.append(" like ? ");
		arguments.add(GlobalHolder.getHolder().getUser().wid);
		// The pattern is bound as an argument, so content needs no quoting; a null content gives
		// the pattern %null%.
		arguments.add("%" + content + "%");
		// An empty bizType or relation drops that filter instead of matching an empty value.
		if (!Util.isEmpty(bizType)) {
			sql.append(" and ").append("bizTypeId")
					.append(" = ? ");
			arguments.add(bizType);
		}
		if (!Util.isEmpty(relation)) {
			sql.append(" and ").append("relation")
					.append(" = ? ");
			arguments.add(relation);
		}
		sql.append(" order by ").append("timestamp")
				.append(" desc limit 100 ");

		List<SearchMessageObject> list = null;
		try {
			// Each row is copied by column name onto a new SearchMessageObject, which then gets
			// the caller's type and changeColor(content); list stays null if the query throws.
			list = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
				@Override
				public SearchMessageObject mapRow(String[] columns, String[] results) throws SQLException {
					SearchMessageObject searchMessageObject = new SearchMessageObject();
					invokeObj(columns, results, searchMessageObject);

					searchMessageObject.setType(type);
					searchMessageObject.changeColor(content);

					return searchMessageObject;
				}
			}, arguments.toArray(new String[arguments.size()])).getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 查询所有IM联系人
	 * @return
	 */
	public List<SearchMessageObject> queryAllIMUser () {
		StringBuffer sql = new StringBuffer();
		sql.append(" select user_id,type as chatType,bizId,bizTypeId,relation,user_head_img,user_nickname,introduce,supplierImucId,currCusServiceImucId,currCusServiceImgUrl,lineQueueId")
				.append(" from ").append(getTableName()).append(" where ")
				.append("online_wid").append(" = ? ");

		// Type '6' or '8' rows of the account, newest first, at most 100; every result is given
		// type 1.
		sql.append(" and ( ").append("type")
				.append(" = '").append("6").append("' ");

		sql.append(" or ").append("type")
				.append(" = '").append("8").append("' ) ");

		sql.append(" order by ").append("timestamp")
				.append(" desc limit 100 ");

		L.vSql("queryAllIMUser=========> " + sql.toString());

		List<SearchMessageObject> list = null;
		try {
			list = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
				@Override
				public SearchMessageObject mapRow(String[] columns, String[] results) throws SQLException {
					SearchMessageObject searchMessageObject = new SearchMessageObject();
					invokeObj(columns, results, searchMessageObject);

					searchMessageObject.setType(1);

					return searchMessageObject;
				}
			}, GlobalHolder.getHolder().getUser().wid).getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 模糊搜索IM联系人昵称
	 * @param content
	 * @return
	 */
	public List<SearchMessageObject> queryFuzzyAllIMUserByNickName (final String content) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select user_id,type as chatType,bizId,bizTypeId,relation,user_head_img,user_nickname,introduce,supplierImucId,currCusServiceImucId,currCusServiceImgUrl,lineQueueId")
				.append(" from ").append(getTableName()).append(" where ")
				.append("online_wid").append(" = ? ");

		sql.append(" and ( ").append("type")
				.append(" = '").append("6").append("' ");

		sql.append(" or ").append("type")
				.append(" = '").append("8").append("' ) ");

		sql.append(" and ").append("user_nickname")
				.append(" like ? ");

		// Sorting by type text first puts '6' rows before '8' rows, each group newest first.
		sql.append(" order by ").append("type")
				.append(" asc, ")
				.append("timestamp")
				.append(" desc limit 100 ");

		L.vSql("queryFuzzyAllIMUserByNickName=========> " + sql.toString());

		List<SearchMessageObject> list = null;
		try {
			list = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
				@Override
				public SearchMessageObject mapRow(String[] columns, String[] results) throws SQLException {
					SearchMessageObject searchMessageObject = new SearchMessageObject();
					invokeObj(columns, results, searchMessageObject);

					searchMessageObject.setType(1);

					return searchMessageObject;
				}
			}, GlobalHolder.getHolder().getUser().wid, "%" + content + "%").getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


	/**
	 * 根据userid获取RefreshMessageObject列表
	 * @param id
	 * @return
	 */
	public List<RefreshMessageObject> orderByUserIdOne(String id) {
		// At most one row: the newest for this user in the signed-in account, returned as a list.
		String sql = "select * from "+getTableName()+" where user_id = " + sqlLiteral(id) + " and online_wid = " + sqlLiteral(GlobalHolder.getHolder().getUser().wid) + " order by timestamp DESC limit 1";
		L.wd("RefreshMessageObject orderByUserId sql->" + sql);

		return queryRaw(sql);
	}

	public void updateTopFieldByUserId(String userId, String value) {
		// An empty userId or value returns without writing. The value is bound as given, so it
		// must be the same '1'/'0' text for isTopByUserId to read it as pinned.
		if (Util.isEmpty(userId) || Util.isEmpty(value)) return;
		synchronized (_writeLock) {
			try {
				String sql = " update " + getTableName() + " set "
						+ "top = ? "
						+ "where user_id = ? and "
						+ "online_wid = ? ";
				L.wd("RefreshMessageObject updateTopFieldByUserId sql->" + sql);
				daoInt.executeRaw(sql, value, userId, GlobalHolder.getHolder().getUser().wid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断该会话是否为微铺供货商类型
	 * @param imucId
	 * @return
	 */
	public boolean isWpSupplierTypeByImucId(String imucId) {
		boolean isWpSupplierType = false;
		try {
			String sql = " select relation,bizTypeId from " + getTableName() + " where user_id = ?"
					+ " and online_wid = ? ";
			// Reads relation and bizTypeId of the first matching row and lets
			// RefreshMessageObject.isWpSupplierType decide; fewer than two columns or an exception
			// gives false.
			String[] results = getDaoInt().queryRaw(sql, imucId,
					GlobalHolder.getHolder().getUser().wid).getFirstResult();
			if (results != null && results.length >= 2) {
				isWpSupplierType = RefreshMessageObject.isWpSupplierType(results[0], results[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWpSupplierType;
	}

	/**
	 * 更新群名称和最后一条消息
	 * @param easemobId
	 * @param groupName
	 * @param message
	 * @param timeStamp
	 * @return
	 */
	public int updateGroupNameLastMessage(String easemobId, String groupName, String message, String timeStamp) {
		int isOk = -1;
		// An empty group id or name returns -1 without writing.
		if (Util.isEmpty(easemobId) || Util.isEmpty(groupName)) return isOk;
		synchronized (_writeLock) {
			boolean doTransaction = false;
			try {
				doTransaction = dbHelper.getWritableDatabase().inTransaction();
				if (!doTransaction) {
					dbHelper.getWritableDatabase().beginTransaction();
				}
				StringBuffer sql = new StringBuffer();
				// Names the table REFRESH_MESSAGE_OBJECT directly and has no account filter, so
				// every account's row for this id is renamed. The transaction is joined or owned
				// as in updateLastMessageByUserId.
				sql.append(" update REFRESH_MESSAGE_OBJECT set user_nickname = ?,message = ?,timeStamp = ? ")
						.append(" where user_id = ? ");
				isOk = getDao().executeRaw(sql.toString(), groupName, Util.isEmpty(message) ? "" : message, timeStamp, easemobId);

				if (!doTransaction) {
					dbHelper.getWritableDatabase().setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOk = -1;
			} finally {
				if (!doTransaction && dbHelper != null)
					dbHelper.getWritableDatabase().endTransaction();
			}
		}
		return isOk;
	}

	/**
	 * 更新群名称
	 * @param easemobId
	 * @param groupName
	 * @return
	 */
	public int updateGroupName(String easemobId, String groupName) {
		int isOk = -1;
		if (Util.isEmpty(easemobId) || Util.isEmpty(groupName)) return isOk;
		synchronized (_writeLock) {
			boolean doTransaction = false;
			try {
				doTransaction = dbHelper.getWritableDatabase().inTransaction();
				if (!doTransaction) {
					dbHelper.getWritableDatabase().beginTransaction();
				}
				StringBuffer sql = new StringBuffer();
				// Renames only, leaving message and timestamp as they are.
				sql.append(" update REFRESH_MESSAGE_OBJECT set user_nickname = ? ")
						.append(" where user_id = ? ");
				isOk = getDao().executeRaw(sql.toString(), groupName, easemobId);

				if (!doTransaction) {
					dbHelper.getWritableDatabase().setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOk = -1;
			} finally {
				if (!doTransaction && dbHelper != null)
					dbHelper.getWritableDatabase().endTransaction();
			}
		}
		return isOk;
	}

	public List<RefreshMessageObject> getRefreshMessageObjectsByType(String type) {
		// Returns null, not an empty list, when no account id is set.
		if (Util.isEmpty(GlobalHolder.getHolder().getUser().wid)) {
			return null;
		}

		StringBuilder sql = new StringBuilder();
		sql.append("select user_id,bizId,bizTypeId,relation,user_nickname,user_head_img,currCusServiceImucId,currCusServiceImgUrl,online_wid,type,timestamp").append(" from ")
				.append(tableName).append(" where ")
				.append("online_wid").append(" = ").append(sqlLiteral(GlobalHolder.getHolder().getUser().wid)).append(" ");

		// An empty type drops the type filter, so rows of every type return. Rows without a
		// user_id are always excluded, and at most 200 come back, newest first.
		if(!Util.isEmpty(type))
		sql.append(" and ").append("type")
				.append(" = ").append(sqlLiteral(type)).append(" ");

		sql.append(" and ").append("user_id")
				.append(" is not null ");

		sql.append(" order by ").append("timestamp")
				.append(" desc limit 200");

		return queryRaw(sql.toString());
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside, e.g. a'b becomes 'a''b'. A
	 * null becomes the quoted text 'null', which matches the text null rather than SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Empty or null gives 0; otherwise the text goes to Integer.parseInt, which throws
	 * NumberFormatException on text such as "9+".
	 */
	private static int parseCount(String count) {
		return Util.isEmpty(count) ? 0 : Integer.parseInt(count);
	}
}
