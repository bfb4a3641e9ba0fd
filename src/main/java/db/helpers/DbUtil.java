package db.helpers;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Static facade. Each method only forwards to Room's DBUtil, so results, threading and exceptions
 * are those of the delegate.
 */
public abstract class DbUtil {

    public static final void dropFtsSyncTriggers(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    public static final void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Both flags and the continuation are passed through unchanged, and the Object result is returned
     * as is.
     */
    public static final Object getCoroutineContext(RoomDatabase db, boolean inTransaction,
                                                   Continuation continuation) {
        return DBUtil.getCoroutineContext(db, inTransaction, continuation);
    }

    public static final Object performBlocking(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
                                               Function1 block) {
        return DBUtil.performBlocking(db, isReadOnly, inTransaction, block);
    }

    public static final Cursor query(RoomDatabase database,
                                     final SupportSQLiteQuery queryCompat, final boolean maybeCopy,
                                     CancellationSignal signal) {
        return DBUtil.query(database, queryCompat, maybeCopy, signal);
    }

    /**
     * The IOException from DBUtil propagates to the caller, and the version it reads is returned
     * unchanged.
     */
    public static final int readVersion(File databaseFile) throws IOException {
        return DBUtil.readVersion(databaseFile);
    }
}
