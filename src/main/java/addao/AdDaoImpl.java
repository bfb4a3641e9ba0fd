/*
 * Implements the empty AdDao; the database handed to the constructor is not kept, and no type
 * converters are required.
 */
package addao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class AdDaoImpl implements AdDao {
    public AdDaoImpl(final RoomDatabase __db) {
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
