package app.coroutine;

/**
 * Exposes the delegate associated with this object.
 */
public interface DelegateHolder {

    androidx.sqlite.db.SupportSQLiteOpenHelper getDelegate();
}
