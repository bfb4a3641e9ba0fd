/*
 * Reads the debuggable flag from the host's application info on every call; without an application
 * it reports false.
 */
package sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Debug output is on in a debuggable build of the app.
 */
public class DebugSettings {

    public boolean isEnabled() {
        Application application = SdkManager.getHost().getApplication();
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
