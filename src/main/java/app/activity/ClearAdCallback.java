/*
 * Dialog listener that clears its owner's cached dialog ad on confirm, so the next show fetches a
 * new controller.
 */
package app.activity;

import app.callback.DialogActionListener;

class ClearAdCallback implements DialogActionListener {

    final AdActivityBase owner;

    ClearAdCallback(AdActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        owner.adDialog = null;
    }
}
