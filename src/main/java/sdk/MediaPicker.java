/*
 * Holds the activity's content launcher and the pending callback. pickImage stores the callback
 * and launches a request for any image type, and getPickCallback returns that callback for
 * delivering the result.
 */
package sdk;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Picks an image through the activity's content launcher and hands the Uri to the caller.
 */
public class MediaPicker {

    public interface PickCallback {
        void onPicked(Uri uri);
    }

    private ActivityResultLauncher<String> pickLauncher;
    private PickCallback pickCallback;

    public void setPickLauncher(ActivityResultLauncher<String> launcher) {
        pickLauncher = launcher;
    }

    public PickCallback getPickCallback() {
        return pickCallback;
    }

    public void pickImage(PickCallback callback) {
        // One callback is kept at a time, so a second pick replaces the first; setPickLauncher
        // must have been called before this.
        pickCallback = callback;
        pickLauncher.launch("image/*");
    }
}
