package settingdao;

/**
 * Access to dsn_setting_data. Nothing reads or writes the table.
 */
public interface SettingDao {
}
