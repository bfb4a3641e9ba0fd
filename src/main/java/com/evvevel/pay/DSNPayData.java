/*
 * Holds one purchase or product record whose fields map to JSON keys through fastjson2
 * annotations. creato builds a new record carrying only the product and price fields of another
 * record. The three getters return the matching value from mProductData when it is set, and fall
 * back to the record's own field otherwise. The serialize = false markers keep the getters and
 * mConsume out of JSON output, so a round trip through JSON always restores mConsume as false.
 */
package com.evvevel.pay;

import com.evvevel.model.DSNModelBase;

import app.googlepay.ProductDetail;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNPayData extends DSNModelBase {
    @JSONField(name = "mPayId")
    public int mPayId;
    @JSONField(name = "mToken")
    public String mToken;
    @JSONField(name = "mProductId")
    public String mProductId;
    @JSONField(name = "mOrderId")
    public String mOrderId;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0;
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mQuantity")
    public int mQuantity;
    @JSONField(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @JSONField(name = "mPrice")
    public String mPrice;
    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    public String mDescription;
    @JSONField(name = "mOfferPrice")
    public String mOfferPrice;
    @JSONField(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;
    @JSONField(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @JSONField(name = "mPayType")
    public int mPayType;
    @JSONField(name = "mIsSandbox")
    public boolean mIsSandbox;
    @JSONField(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0;

    /**
     * planId and planExternalId also carry no explicit JSON name and take fastjson2's default
     * naming.
     */
    public int planId;
    public String planExternalId;

    @JSONField(serialize = false)
    public boolean mConsume = false;

    @JSONField(name = "mProductData")
    public ProductDetail mProductData;


    /**
     * Returns a new record in both cases; a null argument yields a record with every field at its
     * default. Only id, type, product id and the list and offer price fields are copied. Token,
     * order id, status, purchase times, quantity, platform, sandbox flag, plan fields, mConsume
     * and mProductData stay at their defaults.
     */
    @JSONField(serialize = false)
    public static DSNPayData creato(DSNPayData data) {
        DSNPayData payData = new DSNPayData();
        if (data != null) {
            payData.mPayId = data.mPayId;
            payData.mPayType = data.mPayType;
            payData.mType = data.mType;
            payData.mProductId = data.mProductId;
            payData.mPriceAmountMicros = data.mPriceAmountMicros;
            payData.mPriceCurrencyCode = data.mPriceCurrencyCode;
            payData.mPrice = data.mPrice;
            payData.mDescription = data.mDescription;
            payData.mOfferPrice = data.mOfferPrice;
            payData.mOfferPriceAmountMicros = data.mOfferPriceAmountMicros;
            payData.mOfferPriceCurrencyCode = data.mOfferPriceCurrencyCode;
        }
        return payData;
    }


    /**
     * Once mProductData is attached, its values win even when the record's own field is also
     * filled. serialize = false keeps this getter from being written as a separate JSON property.
     */
    @JSONField(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        }
        return mPriceAmountMicros;
    }

    @JSONField(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        }
        return mPriceCurrencyCode;
    }

    @JSONField(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        }
        return mProductId;
    }
}
