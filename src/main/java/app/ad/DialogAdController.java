/*
 * Shows a house ad through TipDialog with the landing URL as its text, and wraps the caller's
 * listener so that confirming first opens that URL in the browser, then tells the caller.
 */
package app.ad;

import android.app.Activity;

import app.callback.DialogActionListener;
import app.dialog.TipDialog;

import com.evvevel.common.R;

import sdk.SdkManager;

/**
 * A house ad in a dialog: confirm opens its landing page in the browser.
 */
public class DialogAdController {

    /**
     * The listener must not be null, since both wrapped buttons call it unchecked. Closing the
     * dialog with back calls neither method.
     */
    public void show(Activity activity, String title, String landingUrl, DialogActionListener listener) {
        TipDialog.show(new TipDialog.Builder()
                .setActivity(activity)
                .setTitle(title)
                .setContent(landingUrl)
                .setConfirmText(activity.getString(R.string.dsn_ok))
                .setCancelText(activity.getString(R.string.dsn_cancel))
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onConfirm() {
                        SdkManager.getActivityDelegate().openUrlInBrowser(landingUrl);
                        listener.onConfirm();
                    }
                }));
    }
}
