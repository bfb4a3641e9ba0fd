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

    public static final void closeConnection(SQLiteConnection store) {
        DBUtil.dropFtsSyncTriggers(store);
    }

    public static final void closeStatement(SupportSQLiteDatabase statement) {
        DBUtil.dropFtsSyncTriggers(statement);
    }

    /**
     * Both flags and the callable are passed through unchanged, and the Object result is returned
     * as is.
     */
    public static final Object runQueryCoroutine(RoomDatabase db, boolean isWriteOperation,
                                                 Continuation callable) {
        return DBUtil.getCoroutineContext(db, isWriteOperation, callable);
    }

    public static final Object runTransactionCoroutine(RoomDatabase db, boolean isImmediate, boolean readOnly,
                                                       Function1 block) {
        return DBUtil.performBlocking(db, isImmediate, readOnly, block);
    }

    public static final Cursor queryWithSignal(RoomDatabase database,
                                               final SupportSQLiteQuery queryCompat, final boolean readOnly,
                                               CancellationSignal signal) {
        return DBUtil.query(database, queryCompat, readOnly, signal);
    }

    /**
     * The IOException from DBUtil propagates to the caller, and its int result is returned
     * unchanged.
     */
    public static final int checkIntegrity(File databaseFile) throws IOException {
        return DBUtil.readVersion(databaseFile);
    }
}
