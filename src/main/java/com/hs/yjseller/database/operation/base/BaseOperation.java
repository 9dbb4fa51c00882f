package com.hs.yjseller.database.operation.base;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.DBHelper;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupSetting;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ChatGroupUserRelation;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * ORMLite access to the table of entity T (taken from the subclass's type argument) in the app's
 * DBHelper database. Raw queries take their values as "?" arguments; rows map onto T by column
 * name, and columns T does not store are skipped.
 */
public class BaseOperation<T> implements IBaseOperation<T> {

	/**
	 * One lock for every operation's multi-step writes.
	 */
	protected static final Object _writeLock = new Object();

	/**
	 * Entity classes whose table is known to exist in this run.
	 */
	private static final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	/**
	 * The chat group tables are read joined together, so using any of them makes all of them.
	 */
	private static final List<Class<?>> CHAT_GROUP_TABLES = Arrays.<Class<?>>asList(ChatGroup.class,
			ChatGroupUser.class, ChatGroupUserRelation.class, ChatGroupSetting.class);

	protected DBHelper dbHelper;
	protected Dao<T, String> dao;
	protected Dao<T, Integer> daoInt;
	protected String tableName;
	protected Class<T> clazz;

	@SuppressWarnings("unchecked")
	public BaseOperation() {
		clazz = getEntityClass();
		dbHelper = OpenHelperManager.getHelper(VkerApplication.getInstance(), DBHelper.class);
		tableName = DatabaseTableConfig.extractTableName(clazz);
		try {
			ensureTable();
			Dao<T, ?> d = DaoManager.createDao(dbHelper.getConnectionSource(), clazz);
			dao = (Dao<T, String>) d;
			daoInt = (Dao<T, Integer>) d;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * DBHelper creates the tables it lists; an entity it does not list gets its table on first use.
	 */
	private void ensureTable() throws SQLException {
		synchronized (checkedTables) {
			if (!checkedTables.contains(clazz)) {
				TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), clazz);
				checkedTables.add(clazz);
				if (CHAT_GROUP_TABLES.contains(clazz)) {
					for (Class<?> joined : CHAT_GROUP_TABLES) {
						if (checkedTables.add(joined)) {
							TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), joined);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Class<T> getEntityClass() {
		Class<?> cls = getClass();
		while (cls != null && cls.getSuperclass() != BaseOperation.class) {
			cls = cls.getSuperclass();
		}
		Type type = cls == null ? null : cls.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<T>) arg;
			}
			if (arg instanceof ParameterizedType) {
				return (Class<T>) ((ParameterizedType) arg).getRawType();
			}
		}
		throw new IllegalStateException(getClass() + " must name its entity type");
	}

	public Dao<T, String> getDao() {
		return dao;
	}

	public Dao<T, Integer> getDaoInt() {
		return daoInt;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Maps a raw row onto a new T; columns without a stored field of T are left out.
	 */
	private RawRowMapper<T> getLenientRowMapper() {
		final TableInfo<T, String> tableInfo = ((BaseDaoImpl<T, String>) dao).getTableInfo();
		return new RawRowMapper<T>() {
			@Override
			public T mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
				T obj = tableInfo.createObject();
				for (int i = 0; i < columnNames.length && i < resultColumns.length; i++) {
					if (!tableInfo.hasColumnName(columnNames[i])) {
						continue;
					}
					FieldType fieldType = tableInfo.getFieldTypeByColumnName(columnNames[i]);
					fieldType.assignField(obj, fieldType.convertStringToJavaField(resultColumns[i], i), false, null);
				}
				return obj;
			}
		};
	}

	/**
	 * Rows of a select; an empty list when the query fails.
	 */
	public List<T> queryRaw(String sql) {
		return queryRawArguments(sql);
	}

	public List<T> queryRawArguments(String sql, String... arguments) {
		List<T> list = new ArrayList<T>();
		try {
			list = dao.queryRaw(sql, getLenientRowMapper(), arguments).getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The first row of a select, or null.
	 */
	public T queryObjArguments(String sql, String... arguments) {
		List<T> list = queryRawArguments(sql, arguments);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * The first column of every row of a select.
	 */
	public List<String> queryRawArgumentsOneField(String sql, String... arguments) {
		List<String> list = new ArrayList<String>();
		try {
			List<String[]> results = dao.queryRaw(sql, arguments).getResults();
			for (String[] row : results) {
				if (row != null && row.length > 0) {
					list.add(row[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The number a "select count(...)" returns; 0 when the query fails.
	 */
	public Long getCountBySql(String sql, String... arguments) {
		long count = 0;
		try {
			count = dao.queryRawValue(sql, arguments);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Runs an update, insert or delete; false when it fails.
	 */
	public boolean executeRaw(String sql, String... arguments) {
		try {
			dao.executeRaw(sql, arguments);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean executeRaw(String sql, List<String> arguments) {
		return executeRaw(sql, arguments == null ? new String[0] : arguments.toArray(new String[arguments.size()]));
	}

	/**
	 * Copies a raw row into obj: each column goes to the String setter named after it (e.g.
	 * "user_id" to setUser_id), else to the String field of that name. Columns obj has no place
	 * for are skipped.
	 */
	protected void invokeObj(String[] columns, String[] values, Object obj) {
		if (columns == null || values == null || obj == null) {
			return;
		}
		for (int i = 0; i < columns.length && i < values.length; i++) {
			String column = columns[i];
			if (column == null || column.length() == 0) {
				continue;
			}
			String setterName = "set" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
			try {
				Method setter = obj.getClass().getMethod(setterName, String.class);
				setter.invoke(obj, values[i]);
				continue;
			} catch (NoSuchMethodException e) {
				// no setter: try the field below
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			Field field = findField(obj.getClass(), column);
			if (field != null && field.getType() == String.class) {
				try {
					field.setAccessible(true);
					field.set(obj, values[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Field findField(Class<?> cls, String name) {
		while (cls != null && cls != Object.class) {
			try {
				return cls.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				cls = cls.getSuperclass();
			}
		}
		return null;
	}

	@Override
	public boolean clearTable() {
		return executeRaw("delete from " + tableName);
	}

	/**
	 * Empties the table and restarts its autoincrement numbering.
	 */
	@Override
	public boolean clearTableZero() {
		boolean result = clearTable();
		if (result) {
			executeRaw("delete from sqlite_sequence where name = ?", tableName);
		}
		return result;
	}

	@Override
	public boolean addOrUpdateObj(T obj) {
		if (obj == null) {
			return false;
		}
		try {
			dao.createOrUpdate(obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * All objects in one transaction: either every one is written or none is.
	 */
	@Override
	public boolean addOrUpdateList(final List<T> objList) {
		if (objList == null) {
			return false;
		}
		try {
			TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (T obj : objList) {
						if (obj != null) {
							dao.createOrUpdate(obj);
						}
					}
					return null;
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public T queryObj(String id) {
		try {
			return dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Long getCount() {
		try {
			return dao.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	@Override
	public boolean delete(T obj) {
		if (obj == null) {
			return false;
		}
		try {
			return dao.delete(obj) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}
}
