/*
 * A table access object with no queries: the database handle is ignored and no type converters are
 * required.
 */
package settingdao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class SettingDaoImpl implements SettingDao {
    public SettingDaoImpl(final RoomDatabase __db) {
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
