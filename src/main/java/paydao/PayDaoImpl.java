/*
 * Room access for the dsn_pay_data table. An insert adapter built once in the constructor writes
 * OrderRecord fields into four columns, and findByOrderId reads the first matching row back. Both
 * block the calling thread through DBUtil.performBlocking. The insert runs as a write in a
 * transaction, and the lookup runs read-only without one.
 */
package paydao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.order.OrderRecord;

import java.util.Collections;
import java.util.List;

public final class PayDaoImpl implements PayDao {
    private final RoomDatabase __db;

    private final EntityInsertAdapter<OrderRecord> __insertAdapterOfOrderRecord;

    public PayDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT: a row whose uid already exists fails the statement instead of replacing
        // the row.
        this.__insertAdapterOfOrderRecord = new EntityInsertAdapter<OrderRecord>() {
            @Override
            protected String createQuery() {
                // uid 0 becomes NULL, so SQLite assigns the next id.
                return "INSERT OR ABORT INTO `dsn_pay_data` (`uid`,`order_id`,`pay_id`,`product_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final OrderRecord entity) {
                statement.bindLong(1, entity.uid);
                bindText(statement, 2, entity.orderId);
                bindText(statement, 3, entity.payId);
                bindText(statement, 4, entity.productId);
            }
        };
    }

    @Override
    public void insert(final OrderRecord record) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfOrderRecord.insert(_connection, record);
            return null;
        });
    }

    @Override
    public OrderRecord findByOrderId(final String orderId) {
        final String _sql = "SELECT * FROM `dsn_pay_data` WHERE `order_id` = ? LIMIT 1";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindText(_stmt, 1, orderId);
                // Column positions are looked up by name, and a missing column throws instead of
                // reading the wrong field.
                final int _cursorIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
                final int _cursorIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_id");
                final int _cursorIndexOfPayId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pay_id");
                final int _cursorIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
                OrderRecord _result = null;
                // No matching row leaves _result null; LIMIT 1 means at most one row is read even
                // if several share the order id.
                if (_stmt.step()) {
                    _result = new OrderRecord();
                    // uid is read as a long and narrowed to int.
                    _result.uid = (int) _stmt.getLong(_cursorIndexOfUid);
                    _result.orderId = _stmt.isNull(_cursorIndexOfOrderId) ? null : _stmt.getText(_cursorIndexOfOrderId);
                    _result.payId = _stmt.isNull(_cursorIndexOfPayId) ? null : _stmt.getText(_cursorIndexOfPayId);
                    _result.productId = _stmt.isNull(_cursorIndexOfProductId) ? null : _stmt.getText(_cursorIndexOfProductId);
                }
                return _result;
            } finally {
                // The statement is closed whether the read succeeds or throws.
                _stmt.close();
            }
        });
    }

    private static void bindText(final SQLiteStatement statement, final int index, final String value) {
        // A null string becomes SQL NULL, so a null order id matches no row in the lookup, because
        // = NULL is never true.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    /**
     * The table needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
