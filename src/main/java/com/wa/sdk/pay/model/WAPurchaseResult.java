/*
 * Holds the result of a purchase: the WAResult code and message, plus order IDs, SKU, price and
 * default-currency amounts, virtual coins, platform, product ID, extra info, and billing state,
 * response code and debug message. It implements Android's Parcelable so it can be flattened into
 * a Parcel and rebuilt. writeToParcel writes the code, message and fifteen own fields in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in
 * that same order. Outside parceling, the fields are filled through plain setters.
 */
package com.wa.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wa.sdk.common.model.WAResult;

public class WAPurchaseResult extends WAResult implements Parcelable {
    private String mOrderId;
    private String mPlatformOrderId;
    private String mSku;
    private String mPriceCurrencyCode;
    private long mPriceAmountMicros;
    private String mDefaultCurrency;
    private long mDefaultAmountMicro;
    private long mVirtualCoinAmount;
    private String mVirtualCurrency;
    private String mPlatform;

    private String mWAProductId;
    private String mExtInfo;
    /**
     * With no setter call, the two billing ints parcel as 0 and the debug message as null.
     */
    private int mBillingPurchaseState;
    private int mBillingResponseCode;
    private String mBillingDebugMessage;

    public WAPurchaseResult() {
    }

    /**
     * Only the code and message are set, and the other fields stay null or 0.
     */
    public WAPurchaseResult(int code, String message) {
        super(code, message);
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: code, message, then the
     * fifteen fields. Any mismatch in count, order or type shifts every later value. The implicit
     * super() runs first, and then the code and message are applied through WAResult's setters.
     */
    protected WAPurchaseResult(Parcel in) {
        setCode(in.readInt());
        setMessage(in.readString());
        this.mOrderId = in.readString();
        this.mPlatformOrderId = in.readString();
        this.mSku = in.readString();
        this.mPriceCurrencyCode = in.readString();
        this.mPriceAmountMicros = in.readLong();
        this.mDefaultCurrency = in.readString();
        this.mDefaultAmountMicro = in.readLong();
        this.mVirtualCoinAmount = in.readLong();
        this.mVirtualCurrency = in.readString();
        this.mPlatform = in.readString();
        this.mWAProductId = in.readString();
        this.mExtInfo = in.readString();
        this.mBillingPurchaseState = in.readInt();
        this.mBillingResponseCode = in.readInt();
        this.mBillingDebugMessage = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR. Android uses it to rebuild instances from a
     * Parcel and to allocate typed arrays.
     */
    public static final Creator<WAPurchaseResult> CREATOR = new Creator<WAPurchaseResult>() {
        @Override
        public WAPurchaseResult createFromParcel(Parcel in) {
            return new WAPurchaseResult(in);
        }

        @Override
        public WAPurchaseResult[] newArray(int size) {
            return new WAPurchaseResult[size];
        }
    };

    @Override
    public String toString() {
        // The WAResult part of the text comes from super.toString() at the end, not from direct
        // getCode or getMessage calls.
        return "WAPurchaseResult{" +
                ", mOrderId='" + mOrderId + '\'' +
                ", mPlatformOrderId='" + mPlatformOrderId + '\'' +
                ", mSku='" + mSku + '\'' +
                ", mPriceCurrencyCode='" + mPriceCurrencyCode + '\'' +
                ", mPriceAmountMicros='" + mPriceAmountMicros + '\'' +
                ", mDefaultCurrency='" + mDefaultCurrency + '\'' +
                ", mDefaultAmountMicro=" + mDefaultAmountMicro +
                ", mVirtualCoinAmount=" + mVirtualCoinAmount +
                ", mVirtualCurrency='" + mVirtualCurrency + '\'' +
                ", mBillingPurchaseState='" + mBillingPurchaseState + '\'' +
                ", mBillingResponseCode='" + mBillingResponseCode + '\'' +
                ", mBillingDebugMessage='" + mBillingDebugMessage + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, since only ints, longs and strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. It writes 17 values: ints
        // for the code and the two billing codes, longs for the three amounts, and strings for the
        // other eleven. A new field must be added to both methods at the same position. Null
        // strings are fine, because Parcel.writeString and readString keep null as null.
        dest.writeInt(this.getCode());
        dest.writeString(this.getMessage());
        dest.writeString(this.mOrderId);
        dest.writeString(this.mPlatformOrderId);
        dest.writeString(this.mSku);
        dest.writeString(this.mPriceCurrencyCode);
        dest.writeLong(this.mPriceAmountMicros);
        dest.writeString(this.mDefaultCurrency);
        dest.writeLong(mDefaultAmountMicro);
        dest.writeLong(mVirtualCoinAmount);
        dest.writeString(mVirtualCurrency);
        dest.writeString(mPlatform);
        dest.writeString(mWAProductId);
        dest.writeString(mExtInfo);
        dest.writeInt(mBillingPurchaseState);
        dest.writeInt(mBillingResponseCode);
        dest.writeString(mBillingDebugMessage);
    }


    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getPlatformOrderId() {
        return mPlatformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        mPlatformOrderId = platformOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return this.mPriceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        mPriceAmountMicros = priceAmountMicros;
    }

    public String getDefaultCurrency() {
        return mDefaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrencyCode) {
        this.mDefaultCurrency = defaultCurrencyCode;
    }

    public long getDefaultAmountMicro() {
        return mDefaultAmountMicro;
    }

    public void setDefaultAmountMicro(long defaultAmountMicros) {
        this.mDefaultAmountMicro = defaultAmountMicros;
    }

    public long getVirtualCoinAmount() {
        return mVirtualCoinAmount;
    }

    public void setVirtualCoinAmount(long coinsCount) {
        mVirtualCoinAmount = coinsCount;
    }

    public String getVirtualCurrency() {
        return mVirtualCurrency;
    }

    public void setVirtualCurrency(String coinsUnit) {
        mVirtualCurrency = coinsUnit;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getWAProductId() {
        return mWAProductId;
    }

    public void setWAProductId(String WAProductId) {
        mWAProductId = WAProductId;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String extInfo) {
        mExtInfo = extInfo;
    }

    public int getBillingPurchaseState() {
        return mBillingPurchaseState;
    }

    public void setBillingPurchaseState(int billingPurchaseState) {
        mBillingPurchaseState = billingPurchaseState;
    }

    public int getBillingResponseCode() {
        return mBillingResponseCode;
    }

    public void setBillingResponseCode(int billingResponseCode) {
        mBillingResponseCode = billingResponseCode;
    }

    /**
     * Returns null if never set, and that null survives a round trip through a Parcel.
     */
    public String getBillingDebugMessage() {
        return mBillingDebugMessage;
    }

    public void setBillingDebugMessage(String billingDebugMessage) {
        mBillingDebugMessage = billingDebugMessage;
    }
}
