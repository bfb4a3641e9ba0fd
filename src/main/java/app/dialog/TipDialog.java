/*
 * Builds and shows an AlertDialog from a Builder's settings in one call to show. Each button is
 * added only when its text is set, and each press goes to the listener if there is one. By default
 * a press also closes the dialog; with autoDismiss off and a listener set, the shown dialog's
 * buttons are rewired so presses reach the listener but the dialog stays open.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.callback.DialogActionListener;

/**
 * A notice dialog with a title, a text and up to two buttons; style is an AlertDialog theme
 * (0 for the default).
 */
public final class TipDialog {

    private TipDialog() {
    }

    public static AlertDialog show(Builder b) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(b.activity, b.style)
                .setTitle(b.title)
                .setMessage(b.content)
                .setCancelable(b.cancelable);
        if (b.confirmText != null) {
            // The listener is read at press time, so with a null listener the button just closes
            // the dialog.
            dialog.setPositiveButton(b.confirmText, (d, which) -> {
                if (b.listener != null) {
                    b.listener.onConfirm();
                }
            });
        }
        if (b.cancelText != null) {
            dialog.setNegativeButton(b.cancelText, (d, which) -> {
                if (b.listener != null) {
                    b.listener.onCancel();
                }
            });
        }
        // The buttons can be fetched only after show, since the dialog builds its views then;
        // getButton gives null before.
        AlertDialog shown = dialog.show();
        // With autoDismiss off but no listener, the buttons keep their default handling and still
        // close the dialog.
        if (!b.autoDismiss && b.listener != null) {
            // The buttons act but leave the dialog open.
            if (b.confirmText != null) {
                shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> b.listener.onConfirm());
            }
            if (b.cancelText != null) {
                shown.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> b.listener.onCancel());
            }
        }
        return shown;
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        private int style;
        /**
         * Both flags default to true: back closes the dialog, and a button press closes it after
         * telling the listener.
         */
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private DialogActionListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(Boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(DialogActionListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
