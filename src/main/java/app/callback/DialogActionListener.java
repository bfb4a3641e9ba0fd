/*
 * Called when the confirm or cancel button of a TipDialog is pressed.
 */
package app.callback;

/**
 * The buttons of a notice or dialog ad.
 */
public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
