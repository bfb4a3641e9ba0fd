/*
 * Base for pay event listeners: subclasses must handle list loading, success and failure, while
 * progress updates are optional and ignored by default.
 */
package app.googlepay;

import com.evvevel.pay.DSNPayData;
import com.evvevel.pay.DSNPayList;

public abstract class PayCallback {
    public PayCallback() {
    }

    public void onPayProgress(DSNPayData payData, DSNPayList payList) {
    }

    public abstract void onPayListLoaded(DSNPayList payList);

    public abstract void onPaySuccess(DSNPayData payData);

    public abstract void onPayFailed(DSNPayData payData);
}
