/*
 * Declares the Room database that exposes the ad, setting and pay DAOs. getInstance builds a
 * single process-wide instance through Room's builder over the file dsn_basic-data.db. Room
 * supplies the concrete DSNAppDatabase_Impl subclass. The 1→2 migration creates the pay table and
 * its index with the same statements that createAllTables uses in that subclass, so a migrated
 * file passes schema validation.
 */
package com.evvevel.room;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DSNAppDatabase extends RoomDatabase {
    private static volatile DSNAppDatabase instance;
    private static final Lock lock = new ReentrantLock();

    public abstract addao.AdDao getAdDao();

    public abstract settingdao.SettingDao getSettingDao();
    public abstract paydao.PayDao getPayDao();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance is
     * built. The inner check stops two threads that both saw null from building twice. Only the
     * first caller's context is used, and only through its application context.
     */
    public static DSNAppDatabase getInstance(Context context) {
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            DSNAppDatabase.class,
                            "dsn_basic-data.db")
                            .addMigrations(migration1To2)
                            .build();

                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    /**
     * These two statements must stay identical to the dsn_pay_data CREATE statements in
     * createAllTables. Any difference makes onValidateSchema reject a database migrated from
     * version 1.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `dsn_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_dsn_pay_data_order_id` ON `dsn_pay_data` (`order_id`)");
        }
    };


    // Not registered with the database builder
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds the column with the same INTEGER NOT NULL DEFAULT 0 definition found in the
            // dsn_ad_data CREATE statement.
            database.execSQL("ALTER TABLE dsn_ad_data ADD COLUMN total_5_revenue_num INTEGER NOT NULL DEFAULT 0");
        }
    };
}
