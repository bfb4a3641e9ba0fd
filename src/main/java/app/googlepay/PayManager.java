/*
 * Loads the pay products once from the SDK config, registers itself as the "dsn_more_pay" adapter,
 * and forwards pay requests to the SDK's pay adapter. loadProducts picks a store channel
 * ("dsn_google_pay", else "dsn_ru_store_pay") and a second channel ("dsn_xsolla_pay", else
 * "dsn_dukpay_pay"). It then builds one DSNPayData per config entry, keyed by its numeric pay id,
 * and hands each entry to the channels under the matching product id. payOrder checks that the
 * "dsn_more_pay" adapter exists, which loadProducts is what registers.
 */
package app.googlepay;

import app.common.Preconditions;
import sdk.SdkManager;
import app.util.StringUtils;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.pay.DSNPayData;
import com.evvevel.util.debug.DSNDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The pay module ("dsn_more_pay"): the products of the config asset, handed to one or two pay
 * channels, and the game's pay requests, passed to the pay channel.
 */
public class PayManager extends SdkAdapter {
    /**
     * Config object of SKU entries keyed by pay id strings; stays null when the SDK config is
     * absent.
     */
    protected com.alibaba.fastjson2.JSONObject payConfig;
    private boolean hasDualChannel;
    /**
     * Set before any work is done, so a load that finds no config is not retried on a later call.
     */
    private boolean loaded = false;
    /**
     * Keys are boxed Integer pay ids, so getPayData's int argument autoboxes to a matching key.
     */
    private Map productMap;

    public PayManager() {
    }

    public DSNPayData getPayData(int payId) {
        return productMap != null ? (DSNPayData) productMap.get(payId) : null;
    }

    public Map getProductMap() {
        return productMap;
    }

    public void loadProducts() {
        if (loaded) {
            return;
        }

        loaded = true;
        SdkManager.getAdapters().addAdapters("dsn_more_pay", this);
        if (productMap == null) {
            productMap = new HashMap<>();
        }
        productMap.clear();

        // Each role falls back to its second adapter name only when the first is not registered.
        PayChannel googleplayChannel = (PayChannel) SdkManager.getAdapters().getAdapter("dsn_google_pay");
        if (googleplayChannel == null) {
            googleplayChannel = (PayChannel) SdkManager.getAdapters().getAdapter("dsn_ru_store_pay");
        }

        PayChannel overPayChannel = (PayChannel) SdkManager.getAdapters().getAdapter("dsn_xsolla_pay");
        if (overPayChannel == null) {
            overPayChannel = (PayChannel) SdkManager.getAdapters().getAdapter("dsn_dukpay_pay");
        }

        if (googleplayChannel != null && overPayChannel != null) {
            hasDualChannel = true;
        }

        if (SdkManager.getSettings().getConfig() != null) {
            payConfig = SdkManager.getSettings().getConfig().getJSONObject("679b9f7a640721efc659c42bf8fb1e6c");
        } else {
            DSNDebug.LogE("dsn_more_pay", new Exception("pay config is null"));
        }

        if (payConfig != null) {
            Set<String> keySet = payConfig.keySet();
            for (String key : keySet) {
                com.alibaba.fastjson2.JSONObject config = payConfig.getJSONObject(key);
                if (DSNDebug.IsDebug()) {
                    DSNDebug.LogD("dsn_more_pay", "SKU configuration : ", config.toJSONString());
                }
                com.evvevel.pay.DSNPayData data = new com.evvevel.pay.DSNPayData();
                // A non-numeric key throws NumberFormatException, which stops the loop and leaves
                // later entries unloaded.
                data.mPayId = Integer.parseInt(key);
                data.mType = config.getIntValue("Type");
                data.mDescription = config.getString("Description");
                // Types 1 and 3 give pay type 1; every other type, including a missing Type read
                // as 0, gives pay type 2.
                data.mPayType =
                    data.mType == 1 || data.mType == 3
                        ? 1
                        : 2;
                data.mProductId = config.getString("Value");
                String overPruductId = config.getString("ProductId2");
                // With both channels, mProductId keeps the store id and mProductData carries the
                // second id. With only the second channel, mProductId is replaced by the second
                // id.
                if (googleplayChannel != null && overPayChannel != null) {
                    data.mProductData = new ProductDetail();
                    data.mProductData.productId = overPruductId;
                } else if (googleplayChannel == null && overPayChannel != null) {
                    // for oversea
                    data.mProductId = overPruductId;
                }
                productMap.put(data.mPayId, data);

                // Each channel indexes the entry under its own product id, and the second channel
                // skips entries with an empty ProductId2.
                if (googleplayChannel != null) {
                    googleplayChannel.addPayData(data.mProductId, data);
                }

                if (overPayChannel != null && !StringUtils.isEmpty(overPruductId)) {
                    overPayChannel.addPayData(overPruductId, data);
                }
            }
        } else {
            DSNDebug.LogE("dsn_more_pay", new Exception("Pay config Parse error!"));
        }
    }

    /**
     * The request is sent with serviceOrder left null.
     */
    public void payWithPlatform(int payId, int buyCount, int payPlatform) {
        PayRequest request = new PayRequest();
        request.payId = payId;
        request.payPlatform = payPlatform;
        payOrder(request);
    }

    public void payOrder(PayRequest request) {
        Preconditions.checkNotNull(SdkManager.getAdapters().getAdapter("dsn_more_pay"));
        // The channel is the SDK's pay adapter, not one of the channels chosen in loadProducts;
        // when none exists, the request is dropped without notice.
        PayChannel channel = SdkManager.getAdapters().getPayAdapter();
        if (channel != null) {
            channel.pay(request);
        }
    }

    /**
     * reader is JSON that uses PayRequest's m-prefixed field names, such as mPayId.
     */
    public void payOrderJson(String reader) {
       PayRequest request = com.alibaba.fastjson2.JSON.parseObject(reader, PayRequest.class);
       payOrder(request);
    }

}
