package db.helpers;

import sqlite.SqlStatement;

/**
 * Column lookups: columnIndexOf goes to the platform helper, while the raw and loose variants go
 * to the common helper.
 */
public abstract class ColumnIndexUtil {

    public static final int columnIndexOf(SqlStatement cursor, String name) {
        return  ColumnIndexPlatformUtil.columnIndexOf(cursor, name);
    }

    public static final int columnIndexOfRaw(SqlStatement statement, String name) {
        return ColumnIndexCommonUtil.columnIndexOfRaw(statement, name);
    }

    public static final int columnIndexOfLoose(SqlStatement statement, String name) {
        return ColumnIndexCommonUtil.columnIndexOfLoose(statement, name);
    }
}
