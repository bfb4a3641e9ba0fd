/*
 * One-method listener through which the game receives remote config values as a DSNList of
 * DSNFBCData entries.
 */
package callback;

import com.evvevel.model.DSNFBCData;
import com.evvevel.model.DSNList;

/**
 * The game's listener for remote config: it receives the list of config values after each pass,
 * or null when the list flag is off.
 */
public interface ConfigListener {
    void onConfigData(DSNList<DSNFBCData> dataList);
}
