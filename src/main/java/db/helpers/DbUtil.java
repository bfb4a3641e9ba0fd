package db.helpers;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;

import app.coroutine.Database;

import coroutines.AdContext;

import functions.BlockFunction;

import sqlite.Store;

import sqlitedb.SupportQuery;
import sqlitedb.SupportStatement;

/**
 * Static facade. Each method only forwards to DbCommonUtil or DbPlatformUtil, so results,
 * threading and exceptions are those of the delegate.
 */
public abstract class DbUtil {

    public static final void closeConnection(Store store) {
        DbCommonUtil.closeConnection(store);
    }

    public static final void closeStatement(SupportStatement statement) {
        DbPlatformUtil.closeStatement(statement);
    }

    /**
     * Both flags and the callable are passed through unchanged, and the Object result is returned
     * as is.
     */
    public static final Object runQueryCoroutine(Database db, boolean isWriteOperation,
                                                 AdContext callable) {
        return DbPlatformUtil.runQueryCoroutine(db, isWriteOperation, callable);
    }

    public static final Object runTransactionCoroutine(Database db, boolean isImmediate, boolean readOnly,
                                                       BlockFunction block) {
        return DbPlatformUtil.runTransactionCoroutine(db, isImmediate, readOnly, block);
    }

    public static final Cursor queryWithSignal(Database database,
                                               final SupportQuery queryCompat, final boolean readOnly,
                                               CancellationSignal signal) {
        return DbPlatformUtil.queryWithSignal(database, queryCompat, readOnly, signal);
    }

    /**
     * The IOException from DbPlatformUtil propagates to the caller, and its int result is returned
     * unchanged.
     */
    public static final int checkIntegrity(File databaseFile) throws IOException {
        return DbPlatformUtil.checkIntegrity(databaseFile);
    }
}
