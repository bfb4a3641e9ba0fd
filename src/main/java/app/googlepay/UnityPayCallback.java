/*
 * Forwards pay channel callbacks to the game as messages, one per pay item.
 */
package app.googlepay;

import com.evvevel.pay.DSNPayData;
import com.evvevel.pay.DSNPayList;
import com.evvevel.service.DSNPushMessageToUnity;

/**
 * Hands the pay channel's answers to the game: the pay list, each purchase result and each
 * restored purchase. Several purchases updated at once reach the game one by one.
 */
public class UnityPayCallback extends PayCallback {

    @Override
    public void onPayProgress(DSNPayData payData, DSNPayList payList) {
        for (int i = 0; payList != null && i < payList.size(); i++) {
            DSNPushMessageToUnity.sendPayDataJson(payList.Get(i));
        }
    }

    @Override
    public void onPayListLoaded(DSNPayList payList) {
        DSNPushMessageToUnity.sendPayList(payList);
    }

    @Override
    public void onPaySuccess(DSNPayData payData) {
        DSNPushMessageToUnity.sendPayDataJson(payData);
    }

    @Override
    public void onPayFailed(DSNPayData payData) {
        DSNPushMessageToUnity.sendPayDataAlt(payData);
    }
}
