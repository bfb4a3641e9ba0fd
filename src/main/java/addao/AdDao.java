package addao;

/**
 * Access to dsn_ad_data. Nothing reads or writes the table.
 */
public interface AdDao {
}
