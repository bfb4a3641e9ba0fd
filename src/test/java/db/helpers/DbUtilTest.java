/*
 * Tests DbUtil and ColumnIndexUtil against real SQLite files: readVersion reads the user version
 * of a database file, dropFtsSyncTriggers removes the FTS content-sync triggers from an open
 * androidx.sqlite connection, and the column lookups turn a name into its index in a prepared
 * statement. The exec helper prepares and steps one statement and closes it before the next.
 */
package db.helpers;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.driver.AndroidSQLiteDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    @Test
    public void readVersionReadsTheFileVersion() throws Exception {
        File file = File.createTempFile("version", ".db");
        // The temp file is deleted so that SQLiteDatabase creates a new database at that path.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(7);
        db.close();
        // The version 7 written through SQLiteDatabase is what readVersion returns from the closed
        // file.
        assertEquals(7, DbUtil.readVersion(file));
    }

    @Test
    public void connectionAndColumnHelpersForwardToRoom() throws Exception {
        File file = File.createTempFile("helpers", ".db");
        SQLiteConnection connection = new AndroidSQLiteDriver().open(file.getPath());
        exec(connection, "CREATE TABLE t (a INTEGER)");
        // The trigger's name starts with room_fts_content_sync_, the kind dropFtsSyncTriggers
        // removes, and the count below reads 0 after the call.
        exec(connection, "CREATE TRIGGER room_fts_content_sync_t AFTER INSERT ON t BEGIN SELECT 1; END");

        DbUtil.dropFtsSyncTriggers(connection);

        try (SQLiteStatement statement = connection.prepare("SELECT count(*) FROM sqlite_master WHERE type = 'trigger'")) {
            assertTrue(statement.step());
            assertEquals(0, statement.getLong(0));
        }
        // SQLite keeps the backquotes in the second column's alias, so that column is named `b`
        // rather than b.
        try (SQLiteStatement statement = connection.prepare("SELECT 1 AS a, 2 AS \"`b`\"")) {
            // For a plain name both columnIndexOf and columnIndexOfRaw return index 0.
            assertEquals(0, ColumnIndexUtil.columnIndexOf(statement, "a"));
            assertEquals(0, ColumnIndexUtil.columnIndexOfRaw(statement, "a"));
            // Only the loose lookup also tries the backquoted name.
            assertEquals(-1, ColumnIndexUtil.columnIndexOfRaw(statement, "b"));
            assertEquals(1, ColumnIndexUtil.columnIndexOfLoose(statement, "b"));
        }
        connection.close();
    }

    private static void exec(SQLiteConnection connection, String sql) throws Exception {
        try (SQLiteStatement statement = connection.prepare(sql)) {
            statement.step();
        }
    }
}
