/*
 * Static wrappers for three column-index lookups in Room's SQLiteStatementUtil; each returns the
 * delegate's index for a column name unchanged, including its handling of absent names.
 */
package db.helpers;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

public abstract class ColumnIndexUtil {

    public static final int columnIndexOf(SQLiteStatement statement, String name) {
        return  SQLiteStatementUtil.columnIndexOf(statement, name);
    }

    public static final int columnIndexOfRaw(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.columnIndexOfCommon(statement, name);
    }

    public static final int columnIndexOfLoose(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndex(statement, name);
    }
}
