/*
 * Base for pay channels registered as SDK adapters. It indexes the DSNPayData entries it is given
 * by product id, so a subclass can map a store product back to its pay data. It also reports
 * purchases to the "dsn_cyrelio" tracking adapter and leaves refresh and pay to subclasses.
 * addPayData must run before findPayData or getPayDataList can return anything, because both maps
 * stay null until then.
 */
package app.googlepay;

import app.analytics.CallEvent;
import app.tracking.CyreLioClient;
import sdk.SdkManager;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.pay.DSNPayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PayChannel extends SdkAdapter {

    public int channelStatus = 1;
    protected PayCallback callback;

    //PayID+ProductID，此map的key包含了两个值
    protected Map dataByKey;
    /**
     * Maps a product id to every pay data added under it; one product id can hold several pay ids.
     */
    protected Map<String, List<DSNPayData>> productsByKey;

    public PayChannel() {
    }

    /**
     * For example, pay id 12 and product "gem_100" give the key "12_gem_100".
     */
    public String buildKey(int payId, String productId) {
        return payId + "_" + productId;
    }

    protected DSNPayData getPayDataById(int payId) {
        return SdkManager.getPayManager().getPayData(payId);
    }

    /**
     * A single-entry list is returned without checking its pay id. Otherwise the first entry whose
     * mPayId equals payId wins, and null comes back when none matches or the product is unknown.
     */
    protected DSNPayData findPayData(int payId, String productId) {
        List list = getPayDataList(productId);
        if (list != null) {
            if (list.size() == 1) {
                return (DSNPayData) list.get(0);
            }

            for (int i = 0; i < list.size(); i++) {
                DSNPayData data = (DSNPayData) list.get(i);
                if (data.mPayId == payId) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Returns the map's own list, not a copy, or null when nothing has been added yet or the
     * product id is unknown.
     */
    protected List getPayDataList(String productId) {
        if (productsByKey != null && productsByKey.containsKey(productId)) {
            List list = (List) productsByKey.get(productId);
            return list;
        }

        return null;
    }

    protected void reportToCyreLio(DSNPayData data, double amount, String source) {
        // Nothing is reported when no adapter is registered under "dsn_cyrelio".
        CyreLioClient cyreLio = (CyreLioClient) SdkManager.getAdapters().getAdapter("dsn_cyrelio");
        if (cyreLio != null) {
            // num_value is 1 when the status equals the CALL_FAILED code and 0 otherwise, but an
            // active SDK status overrides both with 2.
            int numValue = data.mStatus == CallEvent.CALL_FAILED.getCode() ? 1 : 0;
            if (SdkManager.getStatus().isActive()) {
                numValue = 2;
            }

            Map<String, Object> extra = new HashMap<>();
            extra.put("source", source);
            extra.put("num_value", numValue);
            extra.put("str_desc", data.mDescription);
            cyreLio.trackPurchase(data.mOrderId, data.mProductId, amount, data.mPriceCurrencyCode, extra);
        }
    }

    public void addPayData(String productId, DSNPayData data) {
        if (dataByKey == null) {
            dataByKey = new HashMap();
        }

        if (productsByKey == null) {
            productsByKey = new HashMap();
        }

        // Deduplication is by pay id plus product id. The same pay data can therefore be listed
        // under several product ids, but adding the same pair twice does nothing.
        String key = this.buildKey(data.mPayId, productId);
        if (!dataByKey.containsKey(key)) {
            dataByKey.put(key, data);
            List list;
            if (productsByKey.containsKey(productId)) {
                list = (List) productsByKey.get(productId);
                // If the key holds a null list, the entry is still recorded in dataByKey but lands
                // in no list.
                if (list != null) {
                    list.add(data);
                }
            } else {
                list = new ArrayList();
                list.add(data);
                productsByKey.put(productId, list);
            }
        }
    }

    public abstract void refresh();

    public abstract void pay(PayRequest request);
}
