/*
 * Opens the app's SQLite database through ORMLite and keeps its schema in step with the entity
 * classes. The constructor opens a writable connection, which runs onCreate or onUpgrade first,
 * then calls initTable to create any entity table that is still missing. onCreate is empty, so on
 * a new install every table comes from initTable. onUpgrade also calls initTable, then applies
 * column additions and indexes one version block at a time, each guarded by checkColumnExists so
 * that running it again adds nothing twice. The remaining static helpers escape quotes in text and
 * open the database file.
 */
package com.wellatra.indiana.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.CashMessageItemObject;
import com.hs.yjseller.entities.CashMessageObject;
import com.hs.yjseller.entities.CollegeMessageItemObject;
import com.hs.yjseller.entities.CollegeMessageObject;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CustomerService;
import com.wellatra.indiana.entities.EaseMessageObject;
import com.hs.yjseller.entities.GoodsMessageItemObject;
import com.hs.yjseller.entities.GoodsMessageObject;
import com.wellatra.indiana.entities.LocalOperateObject;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.entities.OrderMessageObject;
import com.wellatra.indiana.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.VShopMessageItemObject;
import com.hs.yjseller.entities.VShopMessageObject;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

import java.io.File;
import java.io.FileInputStream;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
            + "//databases/";
    public static final String DB_NAME = "vk_wemob";
    /**
     * Each constant is the threshold for one block in onUpgrade; DATABASE_VERSION_11 is the
     * current version passed to the super constructor, so raising it, and adding a matching block,
     * is what triggers a new migration.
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

    public DBHelper(Context context) {
        // The version given here is compared with the one stored in the file, and SQLiteOpenHelper
        // calls onUpgrade when the stored one is lower.
        super(context, DB_NAME, null, DATABASE_VERSION_11);
        // The first getWritableDatabase call is the one that runs onCreate or onUpgrade, so
        // migrations have finished before write-ahead logging is switched on.
        this.getWritableDatabase().enableWriteAheadLogging();
        // This runs after any onUpgrade, so on an upgrade the tables already exist and each check
        // finds them; on a new install this is where all tables get created, since onCreate does
        // nothing.
        initTable(getWritableDatabase());
    }

    /**
     * Creates the tables in a fixed order and stops at the first exception, which is printed and
     * swallowed, so a failure on one class leaves every class after it in the list without a
     * table.
     */
    private void initTable(SQLiteDatabase db) {
        try {
            createTableIfNotExists(db, RefreshMessageObject.class);
            createTableIfNotExists(db, CustomerService.class);
            createTableIfNotExists(db, EaseMessageObject.class);
            createTableIfNotExists(db, ContactsObjectV3.class);
            createTableIfNotExists(db, CollegeMessageObject.class);
            createTableIfNotExists(db, CollegeMessageItemObject.class);
            createTableIfNotExists(db, VShopMessageObject.class);
            createTableIfNotExists(db, VShopMessageItemObject.class);
            createTableIfNotExists(db, OrderMessageObject.class);
            createTableIfNotExists(db, OrderMessageItemObject.class);
            createTableIfNotExists(db, CashMessageObject.class);
            createTableIfNotExists(db, CashMessageItemObject.class);
            createTableIfNotExists(db, GoodsMessageObject.class);
            createTableIfNotExists(db, GoodsMessageItemObject.class);
            createTableIfNotExists(db, LocalOperateObject.class);
            createTableIfNotExists(db, SubscriberInfo.class);
            createTableIfNotExists(db, SubscriptionMsgContent.class);
            createTableIfNotExists(db, SearchHistoryV4.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text with each single quote turned into a double quote, for example it's becomes
     * it"s. When Util.isEmpty reports the text empty, it is returned unchanged.
     */
    public static String replaceSensitiveChar(String text) {
        if (!Util.isEmpty(text)) {
            return text.replace("'", "\"").replace("", "");
        } else {
            return text;
        }
    }


    public static void copyDataBase() {
    }

    public static void copyDataBaseToSDCard() {
        try {
            // The path is built from DB_PATH and DB_NAME, and any failure to open it, such as a
            // missing file, is only printed.
            File dbFile = new File(new File(DB_PATH), DB_NAME);
            // Only opens the database file; nothing is copied
            new FileInputStream(dbFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the table's row in sqlite_master and tests its stored CREATE statement with LIKE
     * '%name%'. The result is true when the name appears anywhere in that text, including inside
     * another identifier or in a type. SQLite rewrites the stored statement after each ALTER TABLE
     * ADD, so a column added earlier is found on a later check. Any exception counts as false.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            String sql = " select * from sqlite_master where name = ? and sql like ? ";
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return true, because finally
            // runs after the return value is chosen.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * count(*) always yields one row, so the result rests on tableCount. For example, 1 gives true
     * and 0 gives false. type='table' keeps indexes and views with the same name from counting.
     */
    private boolean checkTableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            String sql = "select count(*) as tableCount from sqlite_master where type='table' and name= ? ";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int tableCount = cursor.getInt(cursor.getColumnIndex("tableCount"));
            return tableCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    public void createTableIfNotExists(SQLiteDatabase db, Class<?> dataClass) throws Exception {
        DatabaseTable databaseTable = dataClass.getAnnotation(DatabaseTable.class);
        if (databaseTable != null) {
            boolean exist = checkTableExists(db, databaseTable.tableName());
            if (!exist) {
                TableUtils.createTableIfNotExists(getConnectionSource(), dataClass);
            }
        }
    }

    /**
     * Left empty because initTable, called from the constructor right after the open, creates the
     * tables for a new database.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    /**
     * Each block runs when the stored version is below its threshold, and the blocks are checked
     * in ascending order. For example, oldVersion 8 skips blocks 2 to 8 and runs 9, 10 and 11 in
     * turn; oldVersion 1 runs all ten. A later block may rely on columns added by an earlier one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        L.v("DBHelper=================> oldVersion:" + oldVersion);
        L.v("DBHelper=================> newVersion:" + newVersion);
        // Creating missing tables first means the ALTER statements below find their target even
        // when the old file never had it. A table created here from the current entity may already
        // contain a column, in which case its check skips the ALTER.
        initTable(db);
        if (oldVersion < DATABASE_VERSION_2) {
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "bizTypeId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD bizTypeId TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "user_id")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_id TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "user_nickname")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_nickname TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "user_head_img")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD user_head_img TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "shop_id")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD shop_id TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "online_wid")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD online_wid TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "introduce")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD introduce TXT");
            }
        }
        // Same add-if-absent pattern as the block above, applied to the EaseMessageObject table.
        if (oldVersion < DATABASE_VERSION_3) {
            if (!checkColumnExists(db, "EaseMessageObject", "order_refund_status")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD order_refund_status TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "order_no")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD order_no TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "refund_no")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD refund_no TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "title")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD title TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "content")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD content TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "url")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD url TXT");
            }
        }
        // This block touches both tables, and each ALTER names its table explicitly, so the order
        // of statements within the block does not matter.
        if (oldVersion < DATABASE_VERSION_4) {
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "top")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD top TXT");
            }

            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "bizId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD bizId TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "last_open_speech_time_stamp")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD last_open_speech_time_stamp TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "product_type")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD product_type TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "gid")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD gid TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "seller_url")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD seller_url TXT");
            }
        }
        if (oldVersion < DATABASE_VERSION_5) {
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "relation")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD relation TXT");
            }
            if (!checkColumnExists(db, "CashMessageObject", "mobile")) {
                db.execSQL("ALTER TABLE CashMessageObject ADD mobile TXT");
            }
            if (!checkColumnExists(db, "GoodsMessageObject", "shelves")) {
                db.execSQL("ALTER TABLE GoodsMessageObject ADD shelves TXT");
            }
        }
        // The last two columns go to a table named ContactsObject, not to the table of the
        // ContactsObjectV3 class that initTable creates.
        if (oldVersion < DATABASE_VERSION_6) {
            if (!checkColumnExists(db, "OrderMessageObject", "md_order_type")) {
                db.execSQL("ALTER TABLE OrderMessageObject ADD md_order_type TXT");
            }
            if (!checkColumnExists(db, "OrderMessageObject", "sell_shop_id")) {
                db.execSQL("ALTER TABLE OrderMessageObject ADD sell_shop_id TXT");
            }
            if (!checkColumnExists(db, "ContactsObject", "nickname_cpy")) {
                db.execSQL("ALTER TABLE ContactsObject ADD nickname_cpy TXT");
            }
            if (!checkColumnExists(db, "ContactsObject", "group_title")) {
                db.execSQL("ALTER TABLE ContactsObject ADD group_title TXT");
            }
        }
        // A block with a single column still needs its own threshold, so that a database already
        // at version 7 does not run it again.
        if (oldVersion < DATABASE_VERSION_7) {
            if (!checkColumnExists(db, "CashMessageObject", "couponSn")) {
                db.execSQL("ALTER TABLE CashMessageObject ADD couponSn TXT");
            }
        }
        // The column additions must stay ahead of the index statements, because several indexes
        // below are built on columns added here, such as lineQueueId and supplierImucId.
        if (oldVersion < DATABASE_VERSION_8) {
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "lineQueueId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD lineQueueId TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "supplierImucId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD supplierImucId TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "serviceSessionId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD serviceSessionId TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "currCusServiceImgUrl")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD currCusServiceImgUrl TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "currCusServiceImucId")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD currCusServiceImucId TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "toCusServiceImucId")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD toCusServiceImucId TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "cmd_type")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD cmd_type TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "relation")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD relation TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "postscript_msg")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD postscript_msg TXT");
            }
            // indexes for search
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_imucid_index ON REFRESH_MESSAGE_OBJECT (user_id)");
            // IF NOT EXISTS makes each index statement a no-op when the index is already there. If
            // a named column is missing, execSQL throws, and the exception leaves onUpgrade and
            // the open fails.
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_bizid_index ON REFRESH_MESSAGE_OBJECT (bizId)");
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_online_wid_index ON REFRESH_MESSAGE_OBJECT (online_wid)");
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_type_index ON REFRESH_MESSAGE_OBJECT (type)");
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_line_queue_id_index ON REFRESH_MESSAGE_OBJECT (lineQueueId)");
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_supplier_imucid_index ON REFRESH_MESSAGE_OBJECT (supplierImucId)");
            db.execSQL("CREATE INDEX if NOT EXISTS user_info_curr_cusservice_imucid_index ON REFRESH_MESSAGE_OBJECT (currCusServiceImucId)");

            // These three index the EaseMessageObject table. They rely on user_id, ease_msg_id and
            // wid already being part of that table, since no block here adds them.
            db.execSQL("CREATE INDEX if NOT EXISTS message_info_imucid_index ON EaseMessageObject (user_id)");
            db.execSQL("CREATE INDEX if NOT EXISTS message_msg_id_index ON EaseMessageObject (ease_msg_id)");
            db.execSQL("CREATE INDEX if NOT EXISTS message_wid_index ON EaseMessageObject (wid)");


            // customer_service is the table name used for the CustomerService class, which
            // initTable creates before any block runs.
            db.execSQL("CREATE INDEX if NOT EXISTS customer_service_imucid_index ON customer_service (imucId)");
            db.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_biz_type_index ON customer_service (parentBizType)");
            db.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_biz_id_index ON customer_service (parentBizId)");
            db.execSQL("CREATE INDEX if NOT EXISTS customer_service_parent_imucid_index ON customer_service (parentImucId)");
        }
        // Gives each of the five message tables its own segue column. The matching item tables get
        // theirs in block 11.
        if (oldVersion < DATABASE_VERSION_9) {
            if (!checkColumnExists(db, "OrderMessageObject", "segue")) {
                db.execSQL("ALTER TABLE OrderMessageObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "CashMessageObject", "segue")) {
                db.execSQL("ALTER TABLE CashMessageObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "VShopMessageObject", "segue")) {
                db.execSQL("ALTER TABLE VShopMessageObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "CollegeMessageObject", "segue")) {
                db.execSQL("ALTER TABLE CollegeMessageObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "GoodsMessageObject", "segue")) {
                db.execSQL("ALTER TABLE GoodsMessageObject ADD segue TXT");
            }
        }
        if (oldVersion < DATABASE_VERSION_10) {
            // Dropping and recreating ContactsObjectV3 discards every row it held, so the table
            // then has exactly the current entity's columns. The true flag makes the drop ignore
            // errors, and the catch keeps a failure here from skipping the column additions that
            // follow.
            try {
                // 删除表
                TableUtils.dropTable(getConnectionSource(), ContactsObjectV3.class, true);
                // 创建表
                TableUtils.createTableIfNotExists(getConnectionSource(), ContactsObjectV3.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These run after the ContactsObjectV3 rebuild and touch only other tables, so the
            // rebuild does not affect them.
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "atTipTxt")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD atTipTxt TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "troubleFree")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD troubleFree TXT");
            }
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "draftTipTxt")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD draftTipTxt TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "fromUserImucId")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD fromUserImucId TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "personalHeaderImg")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD personalHeaderImg TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "personalNickName")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD personalNickName TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "personalShopKey")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD personalShopKey TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "personalShopId")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD personalShopId TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "personalImucId")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD personalImucId TXT");
            }
            if (!checkColumnExists(db, "EaseMessageObject", "shareType")) {
                db.execSQL("ALTER TABLE EaseMessageObject ADD shareType TXT");
            }
            // index for search
            db.execSQL("CREATE INDEX if NOT EXISTS message_info_from_user_imucid_index ON EaseMessageObject (fromUserImucId)");
        }
        // Completes the segue column for three of the item tables, matching the columns that block
        // 9 gave their parent message tables.
        if (oldVersion < DATABASE_VERSION_11) {
            if (!checkColumnExists(db, "REFRESH_MESSAGE_OBJECT", "affiliationsCount")) {
                db.execSQL("ALTER TABLE REFRESH_MESSAGE_OBJECT ADD affiliationsCount TXT");
            }
            // Each check reads that table's own CREATE text from sqlite_master, so a segue column
            // on GoodsMessageObject does not make this check succeed for GoodsMessageItemObject.
            if (!checkColumnExists(db, "GoodsMessageItemObject", "segue")) {
                db.execSQL("ALTER TABLE GoodsMessageItemObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "VShopMessageItemObject", "segue")) {
                db.execSQL("ALTER TABLE VShopMessageItemObject ADD segue TXT");
            }
            if (!checkColumnExists(db, "CollegeMessageItemObject", "segue")) {
                db.execSQL("ALTER TABLE CollegeMessageItemObject ADD segue TXT");
            }
        }
    }
}
