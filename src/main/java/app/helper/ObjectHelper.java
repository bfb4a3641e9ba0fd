/*
 * Hands a released object to its teardown when it is an SdkAdapter; anything else, null included,
 * is ignored.
 */
package app.helper;

import com.evvevel.adapter.SdkAdapter;

/**
 * Takes an adapter that is being released and lets it tear itself down.
 */
public abstract class ObjectHelper {

    public static void accept(Object object) {
        if (object instanceof SdkAdapter) {
            ((SdkAdapter) object).onDestroy();
        }
    }
}
