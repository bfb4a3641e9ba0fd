/*
 * Store product details bound to m-prefixed JSON names. PayManager fills only productId, with the
 * second channel's product id, and only when both channels exist.
 */
package app.googlepay;

import com.alibaba.fastjson2.annotation.JSONField;

public class ProductDetail {
    @JSONField(name = "mProductId")
    public String productId;
    @JSONField(name = "mPrice")
    public String price;
    @JSONField(name = "mPriceAmountMicros")
    public long priceAmountMicros;
    @JSONField(name = "mPriceCurrencyCode")
    public String priceCurrencyCode;
}
