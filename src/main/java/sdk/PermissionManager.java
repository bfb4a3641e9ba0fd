/*
 * Requests one runtime permission at a time through the launcher set by the activity. When the
 * result map arrives, it is handed to the stored callback and sent to the game as JSON.
 * hasPermission checks the current grant state without asking.
 */
package sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson2.JSONObject;
import com.evvevel.service.DSNPushMessageToUnity;

import java.util.Map;

/**
 * Asks for runtime permissions through the activity's launcher; the results go to the caller's
 * callback and to the game.
 */
public class PermissionManager {

    public interface PermissionCallback {
        void onResult(Map<String, Boolean> results);
    }

    private ActivityResultLauncher<String[]> permissionLauncher;
    private PermissionCallback callback;

    public void setPermissionLauncher(ActivityResultLauncher<String[]> launcher) {
        permissionLauncher = launcher;
    }

    public void requestPermission(String permission, PermissionCallback callback) {
        // Only the latest callback is kept, so overlapping requests report both results to the
        // last one.
        this.callback = callback;
        permissionLauncher.launch(new String[]{permission});
    }

    @SuppressWarnings("unchecked")
    public void onPermissionsResult(Map results) {
        if (callback != null) {
            callback.onResult(results);
        }
        // The game is told even when no callback was given, e.g.
        // {"android.permission.CAMERA":true}.
        DSNPushMessageToUnity.PermissionsFinish(JSONObject.toJSONString(results));
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
