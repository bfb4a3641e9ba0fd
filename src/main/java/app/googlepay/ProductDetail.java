package app.googlepay;

import app.json.JsonName;

/**
 * PayManager sets only productId, so the price fields keep null or 0 here.
 */
public class ProductDetail {
    @JsonName(name = "mProductId")
    public String productId;
    @JsonName(name = "mPrice")
    public String price;
    @JsonName(name = "mPriceAmountMicros")
    public long priceAmountMicros;
    @JsonName(name = "mPriceCurrencyCode")
    public String priceCurrencyCode;
}
