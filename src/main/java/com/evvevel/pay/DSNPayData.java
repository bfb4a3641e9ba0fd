package com.evvevel.pay;

import com.evvevel.model.DSNModelBase;

import app.googlepay.ProductDetail;

import json.JsonName;

public class DSNPayData extends DSNModelBase {
    @JsonName(name = "mPayId")
    public int mPayId;
    @JsonName(name = "mToken")
    public String mToken;
    @JsonName(name = "mProductId")
    public String mProductId;
    @JsonName(name = "mOrderId")
    public String mOrderId;
    @JsonName(name = "mStatus")
    public int mStatus;
    @JsonName(name = "mPurchaseTime")
    public long mPurchaseTime = 0;
    @JsonName(name = "mType")
    public int mType;
    @JsonName(name = "mQuantity")
    public int mQuantity;
    @JsonName(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @JsonName(name = "mPrice")
    public String mPrice;
    @JsonName(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JsonName(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    public String mDescription;
    @JsonName(name = "mOfferPrice")
    public String mOfferPrice;
    @JsonName(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;
    @JsonName(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @JsonName(name = "mPayType")
    public int mPayType;
    @JsonName(name = "mIsSandbox")
    public boolean mIsSandbox;
    @JsonName(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0;

    public int planId;
    public String planExternalId;

    /**
     * Left out of serialized output, so its value is never written with the record.
     */
    @JsonName(serialize = false)
    public boolean mConsume = false;

    @JsonName(name = "mProductData")
    public ProductDetail mProductData;


    /**
     * Copies only the identity and price fields. Token, order id, status, quantity, purchase
     * times, mProductData and mConsume keep their defaults. A null argument yields a blank record.
     */
    @JsonName(serialize = false)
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
     * Values from mProductData win whenever it is set, even if its own field is 0 or null; the
     * stored field is used only when mProductData is null. The same rule holds for the two getters
     * below.
     */
    @JsonName(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        }
        return mPriceAmountMicros;
    }

    @JsonName(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        }
        return mPriceCurrencyCode;
    }

    @JsonName(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        }
        return mProductId;
    }
}
