/*
 * Opens the database and checks its schema at version 2. On a fresh file, createAllTables builds
 * three tables, their indexes and the master hash row. On an existing file, the registered
 * migrations run first, bracketed by onPreMigrate and onPostMigrate. onValidateSchema then
 * compares each table with the layout expected here and fails on the first mismatch. onOpen starts
 * the invalidation tracker over those tables. Each DAO getter lazily creates one implementation
 * per database instance.
 */
package com.evvevel.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import db.helpers.DbUtil;

/**
 * Concrete database for dsn_ad_data, dsn_setting_data and dsn_pay_data. Create statements,
 * onValidateSchema and the invalidation tracker list the same tables and must change together.
 */
public final class DSNAppDatabase_Impl extends DSNAppDatabase {
    /**
     * Volatile so that the unlocked read in getAdDao sees a fully built DAO; the other two DAO
     * fields work the same way.
     */
    private volatile addao.AdDao adDao;

    private volatile settingdao.SettingDao settingDao;

    private volatile paydao.PayDao payDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 2 must match the highest migration target registered in getInstance. The first
        // hash is the identity that createAllTables writes into room_master_table, and the two
        // copies must stay equal.
        final RoomOpenDelegate _openCallback = new RoomOpenDelegate(2, "94d28c63d10064d62cb2b16360ede9a5", "975bf4f2aef6ec1ca5618cc06d0574d1") {
            @Override
            public void createAllTables(final SQLiteConnection db) {
                // Columns, types, NOT NULL flags and DEFAULT 0 values here must match the expected
                // columns in onValidateSchema exactly.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsn_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
                // The composite index covers lookups by ad_type and place_Id together. The next
                // index covers place_Id alone.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsn_ad_data_ad_type_place_Id` ON `dsn_ad_data` (`ad_type`, `place_Id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsn_ad_data_place_Id` ON `dsn_ad_data` (`place_Id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsn_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
                // Being unique, this index makes SQLite refuse a second row with the same mKey.
                // SQLite still allows several rows whose mKey is NULL.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_dsn_setting_data_mKey` ON `dsn_setting_data` (`mKey`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dsn_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_dsn_pay_data_order_id` ON `dsn_pay_data` (`order_id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps exactly one hash row, even if this code
                // runs on a file that already holds one.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94d28c63d10064d62cb2b16360ede9a5')");
            }

            @Override
            public void dropAllTables(final SQLiteConnection db) {
                // Drops only the three data tables. room_master_table is left in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsn_ad_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsn_setting_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `dsn_pay_data`");
            }

            @Override
            public void onCreate(final SQLiteConnection db) {
            }

            @Override
            public void onOpen(final SQLiteConnection db) {
                // Runs on every open, so change tracking for the three tables is in place before
                // any DAO query.
                DSNAppDatabase_Impl.this.internalInitInvalidationTracker(db);

            }

            @Override
            public void onPostMigrate(final SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(final SQLiteConnection db) {
                // Runs on the connection before any registered migration executes.
                DbUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for dsn_ad_data, dsn_setting_data and dsn_pay_data in
            // that order. Each is compared with TableInfo.read on the live file. The first table
            // that differs returns a failed result carrying both descriptions, and only when all
            // three match is the result valid.
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
                final HashMap<String, TableInfo.Column> _columnsDsnAdData = new HashMap<String, TableInfo.Column>(10);
                // The Column arguments are name, SQL type, not-null flag, primary key position and
                // default value, followed by a final argument the same in every column. Here uid
                // is the single primary key column at position 1.
                _columnsDsnAdData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDsnAdData.put("place_Id", new TableInfo.Column("place_Id", "TEXT", false, 0, null, 1));
                _columnsDsnAdData.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
                _columnsDsnAdData.put("last_revenue", new TableInfo.Column("last_revenue", "REAL", true, 0, null, 1));
                _columnsDsnAdData.put("total_revenue", new TableInfo.Column("total_revenue", "REAL", true, 0, null, 1));
                _columnsDsnAdData.put("total_5_revenue", new TableInfo.Column("total_5_revenue", "REAL", true, 0, null, 1));
                // The "0" default must match the DEFAULT 0 in the CREATE statement. A file whose
                // column lacks that default fails the equals check below.
                _columnsDsnAdData.put("total_5_revenue_num", new TableInfo.Column("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                _columnsDsnAdData.put("impression_num", new TableInfo.Column("impression_num", "INTEGER", true, 0, "0", 1));
                _columnsDsnAdData.put("video_complete_num", new TableInfo.Column("video_complete_num", "INTEGER", true, 0, "0", 1));
                _columnsDsnAdData.put("click_num", new TableInfo.Column("click_num", "INTEGER", true, 0, "0", 1));
                // An empty set means no foreign keys are expected. A live table that declares any
                // would not compare equal.
                final HashSet _foreignKeysDsnAdData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDsnAdData = new HashSet<TableInfo.Index>(2);
                _indicesDsnAdData.add(new TableInfo.Index("index_dsn_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                _indicesDsnAdData.add(new TableInfo.Index("index_dsn_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                final TableInfo _infoDsnAdData = new TableInfo("dsn_ad_data", _columnsDsnAdData, _foreignKeysDsnAdData, _indicesDsnAdData);
                final TableInfo _existingDsnAdData = TableInfo.read(db, "dsn_ad_data");
                // Example: if an existing file's dsn_ad_data lacks click_num, equals is false.
                // Validation then stops here and never checks the setting and pay tables.
                if (!_infoDsnAdData.equals(_existingDsnAdData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsn_ad_data(com.evvevel.room.db.ad.DSNDBAdEntity).\n"
                            + " Expected:\n" + _infoDsnAdData + "\n"
                            + " Found:\n" + _existingDsnAdData);
                }
                final HashMap<String, TableInfo.Column> _columnsDsnSettingData = new HashMap<String, TableInfo.Column>(7);
                _columnsDsnSettingData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDsnSettingData.put("mKey", new TableInfo.Column("mKey", "TEXT", false, 0, null, 1));
                _columnsDsnSettingData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsDsnSettingData.put("value_bool", new TableInfo.Column("value_bool", "INTEGER", false, 0, null, 1));
                _columnsDsnSettingData.put("value_int", new TableInfo.Column("value_int", "INTEGER", false, 0, null, 1));
                _columnsDsnSettingData.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, 1));
                _columnsDsnSettingData.put("value_double", new TableInfo.Column("value_double", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysDsnSettingData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDsnSettingData = new HashSet<TableInfo.Index>(1);
                // The true flag mirrors CREATE UNIQUE INDEX. If it differs from the live index,
                // dsn_setting_data fails validation.
                _indicesDsnSettingData.add(new TableInfo.Index("index_dsn_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final TableInfo _infoDsnSettingData = new TableInfo("dsn_setting_data", _columnsDsnSettingData, _foreignKeysDsnSettingData, _indicesDsnSettingData);
                final TableInfo _existingDsnSettingData = TableInfo.read(db, "dsn_setting_data");
                if (!_infoDsnSettingData.equals(_existingDsnSettingData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsn_setting_data(com.evvevel.room.db.common.DSNDBSettingEntity).\n"
                            + " Expected:\n" + _infoDsnSettingData + "\n"
                            + " Found:\n" + _existingDsnSettingData);
                }
                final HashMap<String, TableInfo.Column> _columnsDsnPayData = new HashMap<String, TableInfo.Column>(4);
                _columnsDsnPayData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDsnPayData.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
                _columnsDsnPayData.put("pay_id", new TableInfo.Column("pay_id", "TEXT", false, 0, null, 1));
                _columnsDsnPayData.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDsnPayData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDsnPayData = new HashSet<TableInfo.Index>(1);
                // Non-unique, matching CREATE INDEX in createAllTables and in the 1→2 migration,
                // so repeated order_id values are allowed.
                _indicesDsnPayData.add(new TableInfo.Index("index_dsn_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final TableInfo _infoDsnPayData = new TableInfo("dsn_pay_data", _columnsDsnPayData, _foreignKeysDsnPayData, _indicesDsnPayData);
                final TableInfo _existingDsnPayData = TableInfo.read(db, "dsn_pay_data");
                if (!_infoDsnPayData.equals(_existingDsnPayData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "dsn_pay_data(com.evvevel.room.db.pay.DSNDBPayEntity).\n"
                            + " Expected:\n" + _infoDsnPayData + "\n"
                            + " Found:\n" + _existingDsnPayData);
                }
                // Reached only when all three tables equal their expected layout.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openCallback;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because none of these tables has shadow tables or views. The tracker
        // therefore watches only the three named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dsn_ad_data","dsn_setting_data","dsn_pay_data");
    }

    @Override
    public void clearAllTables() {
        // Removes every row from the three tables but keeps the tables themselves. The false
        // argument is consistent with the empty foreign-key sets above.
        super.performClear(false, "dsn_ad_data", "dsn_setting_data", "dsn_pay_data");
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No automatic migrations are declared, so each schema change needs a manual Migration
        // registered in getInstance.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Keyed by DAO interface, each entry lists the converter classes that its implementation
        // reports.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(addao.AdDao.class, addao.AdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(settingdao.SettingDao.class, settingdao.SettingDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(paydao.PayDao.class, paydao.PayDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public addao.AdDao getAdDao() {
        if (adDao != null) {
            return adDao;
        } else {
            // Locks on this database instance and re-checks the field, so concurrent first calls
            // still create a single AdDaoImpl. getSettingDao and getPayDao repeat this pattern for
            // their own fields.
            synchronized(this) {
                if(adDao == null) {
                    adDao = new addao.AdDaoImpl(this);
                }
                return adDao;
            }
        }
    }

    @Override
    public settingdao.SettingDao getSettingDao() {
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized(this) {
                if(settingDao == null) {
                    settingDao = new settingdao.SettingDaoImpl(this);
                }
                return settingDao;
            }
        }
    }

    @Override
    public paydao.PayDao getPayDao() {
        if (payDao != null) {
            return payDao;
        } else {
            synchronized(this) {
                if(payDao == null) {
                    payDao = new paydao.PayDaoImpl(this);
                }
                return payDao;
            }
        }
    }
}
