/*
 * Manages the app's ORMLite-backed SQLite database file vk_wemob. The constructor opens it at
 * schema version 12, turns on write-ahead logging and makes sure a table exists for each listed
 * entity class. When the stored version is older, opening the database makes SQLiteOpenHelper call
 * onUpgrade. onUpgrade first creates any missing tables, then runs cumulative per-version steps:
 * adding columns only when a text check of sqlite_master finds them absent, building indexes, and
 * at version 10 rebuilding the contacts table. Static helpers swap quotes in strings and copy the
 * database file into the app's cache directory.
 */
package com.hs.yjseller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.hs.yjseller.entities.CashMessageItemObject;
import com.hs.yjseller.entities.CashMessageObject;
import com.hs.yjseller.entities.CollegeMessageItemObject;
import com.hs.yjseller.entities.CollegeMessageObject;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CustomerService;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GoodsMessageItemObject;
import com.hs.yjseller.entities.GoodsMessageObject;
import com.wellatra.indiana.entities.LocalOperateObject;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.VShopMessageItemObject;
import com.hs.yjseller.entities.VShopMessageObject;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Each DATABASE_VERSION_n gates one block in onUpgrade that runs only when the installed
     * version is below n. The constructor passes the highest one, 12, to the superclass, so a new
     * migration needs both a new constant and a raised constructor argument.
     */
    private static final int DATABASE_VERSION_2 = 2;
    private static final int DATABASE_VERSION_3 = 3;
    private static final int DATABASE_VERSION_4 = 4;
    private static final int DATABASE_VERSION_5 = 5;
    private static final int DATABASE_VERSION_6 = 6;
    private static final int DATABASE_VERSION_7 = 7;
    private static final int DATABASE_VERSION_8 = 8;
    private static final int DATABASE_VERSION_9 = 9;
    private static final int DATABASE_VERSION_10 = 10;
    private static final int DATABASE_VERSION_11 = 11;
    private static final int DATABASE_VERSION_12 = 12;
    /**
     * Used both as the SQLite database name given to the superclass and as the file name that
     * copyDataBaseToSDCard reads and writes.
     */
    public static final String DB_NAME = "vk_wemob";
    /**
     * Environment.getDataDirectory() normally returns "/data", which makes this
     * "/data/data/<package>/databases/", the default location where SQLiteOpenHelper keeps the
     * vk_wemob file.
     */
    public final static String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + VKConstants.PACKAGE_NAME + "/databases/";

    public DBHelper(Context context) {
        // Version 12 is the target schema. If the file on disk has a lower version, the first
        // getWritableDatabase call below runs onUpgrade before returning.
        super(context, DB_NAME, null, DATABASE_VERSION_12);
        // getWritableDatabase opens the database first, running any onCreate or onUpgrade.
        // Write-ahead logging is switched on only after that, on the already-open connection.
        getWritableDatabase().enableWriteAheadLogging();
        // Runs on every construction, not only on upgrade, so a table for a newly listed entity
        // appears even when the stored version is already 12. Tables that already exist are
        // skipped by createTableIfNotExists.
        initTable(getWritableDatabase());
    }

    /**
     * Creates the tables in the listed order under a single try. If one class throws, the error is
     * printed and every class after it in the list is left without a table until the next call.
     */
    private void initTable(SQLiteDatabase sqLiteDatabase) {
        try {
            createTableIfNotExists(sqLiteDatabase,RefreshMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,CustomerService.class);
            createTableIfNotExists(sqLiteDatabase,EaseMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,ContactsObjectV3.class);
            createTableIfNotExists(sqLiteDatabase,CollegeMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,CollegeMessageItemObject.class);
            createTableIfNotExists(sqLiteDatabase,VShopMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,VShopMessageItemObject.class);
            createTableIfNotExists(sqLiteDatabase,OrderMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,OrderMessageItemObject.class);
            createTableIfNotExists(sqLiteDatabase,CashMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,CashMessageItemObject.class);
            createTableIfNotExists(sqLiteDatabase,GoodsMessageObject.class);
            createTableIfNotExists(sqLiteDatabase,GoodsMessageItemObject.class);
            createTableIfNotExists(sqLiteDatabase,LocalOperateObject.class);
            // 营销管理
            createTableIfNotExists(sqLiteDatabase,SubscriberInfo.class);
            createTableIfNotExists(sqLiteDatabase,SubscriptionMsgContent.class);
            createTableIfNotExists(sqLiteDatabase,SearchHistoryV4.class);
        } catch (Exception e) {
        	// The exception is swallowed, so neither the constructor nor onUpgrade fails because a
        	// table could not be created.
        	e.printStackTrace();
        }
    }

    /**
     * Replaces every single quote with a double quote, so for example it's becomes it"s. When
     * Util.isEmpty(s) is true the input is returned as it is.
     */
    public static String replaceSensitiveChar(String s) {
        String ret = null;
        if (!Util.isEmpty(s)) {
            ret = s.replace("'", "\"");
            ret = ret.replace("", "");
        } else ret = s;
        return ret;
    }

    public static void copyDataBase() {
    }

    /**
     * Copies the raw database file from DB_PATH/DB_NAME into a file of the same name under the
     * directory FileUtil returns for VKConstants.CACHE_ROOT. Any failure, such as the source file
     * not existing, is printed and ignored, so callers get no signal that the copy failed.
     */
    public static void copyDataBaseToSDCard() {
        try {
            File oldPathFile = new File(DB_PATH);
            File dbFile = new File(oldPathFile, DB_NAME);

            FileInputStream dbInputStream = new FileInputStream(dbFile);

            File output = new File(FileUtil.getDirectory(VKConstants.CACHE_ROOT), DB_NAME);
            FileUtil.writeFile(output.getAbsolutePath(), dbInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when sqlite_master holds an entry named table whose stored CREATE statement
     * contains columnName as text anywhere. It does not parse the column list, so the result is a
     * substring match against the whole statement.
     */
    private boolean checkColumnExists(SQLiteDatabase sqLiteDatabase, String table, String columnName) {
        Cursor cursor = null;
        boolean isChecked = false;
        try {
            // Both values are bound as parameters. For column "top" the pattern is "%top%", which
            // SQLite's LIKE matches without regard to ASCII case.
            cursor = sqLiteDatabase.rawQuery(" select * from sqlite_master where name = ? and sql like ? ",
                    new String[] { table, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
            	isChecked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any query error yields false. In onUpgrade that makes the caller go on to issue the
            // ALTER TABLE. The finally block still closes the cursor before this return completes.
            return isChecked;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isChecked;
    }
    
    /**
     * Counts sqlite_master rows of type 'table' with exactly this name. The count query always
     * yields one row, so the result depends only on whether the count is above zero.
     */
    private boolean checkTableExists(SQLiteDatabase sqLiteDatabase, String table) {
        Cursor cursor = null;
        boolean isChecked = false;
        try {
            cursor = sqLiteDatabase.rawQuery("select count(*) as tableCount from sqlite_master where type='table' and name= ? ",
                    new String[] { table });
            if (null != cursor && cursor.moveToFirst()) {
            	// The column is read by its alias tableCount. A missing table gives 0 and so
            	// false; an error is printed and also gives false.
            	int count = cursor.getInt(cursor.getColumnIndex("tableCount"));
            	if(count > 0){
            		isChecked = true;
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isChecked;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isChecked;
    }

    // Creates the table from the class's @DatabaseTable annotation when it does not exist yet
    public void createTableIfNotExists(SQLiteDatabase sqLiteDatabase, Class<?> dataClass) throws Exception {
        // Only the tableName attribute of @DatabaseTable is used for the existence check. A class
        // without that annotation is skipped silently and gets no table.
        DatabaseTable databaseTable = dataClass.getAnnotation(DatabaseTable.class);
        if (databaseTable != null && !checkTableExists(sqLiteDatabase, databaseTable.tableName())) {
            // Existence is checked through the passed SQLiteDatabase, but the table is built
            // through ORMLite's connection source from the entity's field annotations, so a newly
            // created table already has every column the class currently declares.
            TableUtils.createTableIfNotExists(getConnectionSource(), dataClass);
        }
    }
    
    /**
     * Nothing is created here. The constructor's initTable call creates each listed table after
     * the database opens, including on a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource arg1) {
    }
    
    /**
     * The blocks below are cumulative and run in ascending order: from oldVersion 9, for example,
     * the blocks for 10, 11 and 12 run and the earlier ones are skipped. SQLiteOpenHelper runs
     * this inside a transaction, so an uncaught SQLException from an ALTER rolls back and leaves
     * the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        L.v("DBHelper=================> oldVersion:" + oldVersion);
        L.v("DBHelper=================> newVersion:" + newVersion);
        // Tables are created before any ALTER TABLE. A table that did not exist is built from its
        // current entity class, so when that class declares a column, checkColumnExists finds it
        // and the matching ALTER is skipped.
        initTable(sqLiteDatabase);
        // Each column check runs before its ALTER because SQLite rejects adding a column that
        // already exists. This keeps a block harmless when a table was just created with the
        // column or an earlier run already added it.
        if (oldVersion < DATABASE_VERSION_2) {
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","bizTypeId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD bizTypeId TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","user_id"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_id TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","user_nickname"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_nickname TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","user_head_img"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_head_img TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","shop_id"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD shop_id TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","online_wid"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD online_wid TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","introduce"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD introduce TXT");
        }

        if (oldVersion < DATABASE_VERSION_3) {
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","order_refund_status"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD order_refund_status TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","order_no"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD order_no TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","refund_no"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD refund_no TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","title"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD title TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","content"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD content TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","url"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD url TXT");
        }

        if (oldVersion < DATABASE_VERSION_4) {
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","top"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD top TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","bizId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD bizId TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","last_open_speech_time_stamp"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD last_open_speech_time_stamp TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","product_type"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD product_type TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","gid"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD gid TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","seller_url"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD seller_url TXT");
        }

        if (oldVersion < DATABASE_VERSION_5) {
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","relation"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD relation TXT");
            if(!checkColumnExists(sqLiteDatabase,"CashMessageObject","mobile"))
                sqLiteDatabase.execSQL("ALTER TABLE CashMessageObject ADD mobile TXT");
            if(!checkColumnExists(sqLiteDatabase,"GoodsMessageObject","shelves"))
                sqLiteDatabase.execSQL("ALTER TABLE GoodsMessageObject ADD shelves TXT");
        }

        if (oldVersion < DATABASE_VERSION_6) {
            if(!checkColumnExists(sqLiteDatabase,"OrderMessageObject","md_order_type"))
                sqLiteDatabase.execSQL("ALTER TABLE OrderMessageObject ADD md_order_type TXT");
            if(!checkColumnExists(sqLiteDatabase,"OrderMessageObject","sell_shop_id"))
                sqLiteDatabase.execSQL("ALTER TABLE OrderMessageObject ADD sell_shop_id TXT");
            if(!checkColumnExists(sqLiteDatabase,"ContactsObject","nickname_cpy"))
                sqLiteDatabase.execSQL("ALTER TABLE ContactsObject ADD nickname_cpy TXT");
            if(!checkColumnExists(sqLiteDatabase,"ContactsObject","group_title"))
                sqLiteDatabase.execSQL("ALTER TABLE ContactsObject ADD group_title TXT");
        }

        if (oldVersion < DATABASE_VERSION_7) {
            if(!checkColumnExists(sqLiteDatabase,"CashMessageObject","couponSn"))
                sqLiteDatabase.execSQL("ALTER TABLE CashMessageObject ADD couponSn TXT");
        }
        
        if (oldVersion < DATABASE_VERSION_8) {
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","lineQueueId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD lineQueueId TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","supplierImucId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD supplierImucId TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","serviceSessionId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD serviceSessionId TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","currCusServiceImgUrl"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD currCusServiceImgUrl TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","currCusServiceImucId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD currCusServiceImucId TXT");
            
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","toCusServiceImucId"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD toCusServiceImucId TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","cmd_type"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD cmd_type TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","relation"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD relation TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","postscript_msg"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD postscript_msg TXT");
            
            // IF NOT EXISTS lets these index statements run again without error. They depend on
            // the named columns existing, including lineQueueId and supplierImucId, which are
            // added earlier in this same block.
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_imucid_index ON REFRESH_MESSAGE_OBJECT (user_id)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_bizid_index ON REFRESH_MESSAGE_OBJECT (bizId)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_online_wid_index ON REFRESH_MESSAGE_OBJECT (online_wid)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_type_index ON REFRESH_MESSAGE_OBJECT (type)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_line_queue_id_index ON REFRESH_MESSAGE_OBJECT (lineQueueId)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_supplier_imucid_index ON REFRESH_MESSAGE_OBJECT (supplierImucId)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS user_info_curr_cusservice_imucid_index ON REFRESH_MESSAGE_OBJECT (currCusServiceImucId)");
            
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS message_info_imucid_index ON EaseMessageObject (user_id)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS message_msg_id_index ON EaseMessageObject (ease_msg_id)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS message_wid_index ON EaseMessageObject (wid)");
            
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS customer_service_imucid_index ON customer_service (imucId)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_biz_type_index ON customer_service (parentBizType)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_biz_id_index ON customer_service (parentBizId)");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_imucid_index ON customer_service (parentImucId)");
        }

        if (oldVersion < DATABASE_VERSION_9) {
            if(!checkColumnExists(sqLiteDatabase,"OrderMessageObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE OrderMessageObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"CashMessageObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE CashMessageObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"VShopMessageObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE VShopMessageObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"CollegeMessageObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE CollegeMessageObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"GoodsMessageObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE GoodsMessageObject ADD segue TXT");
        }
        
        if (oldVersion < DATABASE_VERSION_10) {
            // Drop and recreate share one try block, so a failure here is only printed and the
            // column additions for version 10 still run. dropTable is called with ignoreErrors set
            // to true.
            try {
            	//直接清除联系人数据后重建表。
            	TableUtils.dropTable(getConnectionSource(), ContactsObjectV3.class, true);
            	
				TableUtils.createTableIfNotExists(getConnectionSource(),ContactsObjectV3.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
            // The remaining version 10 steps work on REFRESH_MESSAGE_OBJECT and EaseMessageObject.
            // The index on fromUserImucId is created only after that column has been ensured just
            // above it.
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","atTipTxt"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD atTipTxt TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","troubleFree"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD troubleFree TXT");
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","draftTipTxt"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD draftTipTxt TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","fromUserImucId"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD fromUserImucId TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","personalHeaderImg"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD personalHeaderImg TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","personalNickName"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD personalNickName TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","personalShopKey"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD personalShopKey TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","personalShopId"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD personalShopId TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","personalImucId"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD personalImucId TXT");
            if(!checkColumnExists(sqLiteDatabase,"EaseMessageObject","shareType"))
                sqLiteDatabase.execSQL("ALTER TABLE EaseMessageObject ADD shareType TXT");
            sqLiteDatabase.execSQL("CREATE INDEX if NOT EXISTS message_info_from_user_imucid_index ON EaseMessageObject (fromUserImucId)");
        }

        // Adds a count column to REFRESH_MESSAGE_OBJECT and extends segue, which version 9 gave to
        // the message tables, to three of the item tables.
        if (oldVersion < DATABASE_VERSION_11) {
            if(!checkColumnExists(sqLiteDatabase,"REFRESH_MESSAGE_OBJECT","affiliationsCount"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD affiliationsCount TXT");
            if(!checkColumnExists(sqLiteDatabase,"GoodsMessageItemObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE GoodsMessageItemObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"VShopMessageItemObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE VShopMessageItemObject ADD segue TXT");
            if(!checkColumnExists(sqLiteDatabase,"CollegeMessageItemObject","segue"))
                sqLiteDatabase.execSQL("ALTER TABLE CollegeMessageItemObject ADD segue TXT");
        }

        // This is the newest block, matching the version the constructor passes. A later schema
        // change needs its own constant and block below this one.
        if (oldVersion < DATABASE_VERSION_12) {
            if (!checkColumnExists(sqLiteDatabase, "REFRESH_MESSAGE_OBJECT", "customerTransferId"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD customerTransferId TXT");

            if (!checkColumnExists(sqLiteDatabase, "REFRESH_MESSAGE_OBJECT", "messageType"))
                sqLiteDatabase.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD messageType TXT");

        }
    }
}
