/*
 * Holds the outcome of a pay-order request: a result code and message from WAResult, plus product,
 * order, currency and virtual-coin details. Callers can build it empty and fill it through
 * setters. They can also build it with a code and message and then copy order data in with
 * setDataFromJSONObject. toString prints the code, the message and the order fields for logging.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import org.json.JSONObject;

public class WAPayOrderResult extends WAResult {
    private String productId;
    private String productName;
    private String productDesc;
    private String orderId;
    private String defaultCurrency;
    private long defaultAmountMicro;
    private long virtualCoinAmount;
    private String virtualCurrency;
    private String extInfo;

    /**
     * Every field listed here already starts as null or 0 in Java. These assignments therefore
     * leave the object in its default state, and productDesc and extInfo are null as well.
     */
    public WAPayOrderResult() {
        productId = null;
        productName = null;
        orderId = null;
        defaultCurrency = null;
        defaultAmountMicro = 0;
        virtualCurrency = null;
        virtualCoinAmount = 0;
    }

    /**
     * Only the code and message are passed on to WAResult, and every order field stays null or 0
     * until it is set.
     */
    public WAPayOrderResult(int code, String message) {
        super(code, message);
    }

    @Override
    public String toString() {
        return "WAUCOrderResult{" +
                "code=" + getCode() +
                ", message='" + getMessage() + '\'' +
                ", productName='" + productName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", defaultCurrency=" + defaultCurrency +
                ", defaultAmountMicro='" + defaultAmountMicro + '\'' +
                ", virtualCoinAmount='" + virtualCoinAmount + '\'' +
                ", virtualCurrency='" + virtualCurrency + '\'' +
                "} " + super.toString();
    }

    /**
     * Reads six order fields from the JSON object, while productId, productDesc and extInfo keep
     * their current values. A missing key does not keep the old value: optString and optLong
     * return their defaults (an empty string, or 0), and the setter stores that default. A null
     * jsonObject throws NullPointerException on the first call.
     */
    public void setDataFromJSONObject(JSONObject jsonObject) {
        setProductName(jsonObject.optString("productName"));
        setOrderId(jsonObject.optString("orderId"));
        setDefaultCurrency(jsonObject.optString("defaultCurrency"));
        setDefaultAmountMicro(jsonObject.optLong("defaultAmountMicro"));
        setVirtualCurrency(jsonObject.optString("virtualCurrency"));
        setVirtualCoinAmount(jsonObject.optLong("virtualCoinAmount"));
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public long getDefaultAmountMicro() {
        return defaultAmountMicro;
    }

    public void setDefaultAmountMicro(long defaultAmountMicro) {
        this.defaultAmountMicro = defaultAmountMicro;
    }

    public long getVirtualCoinAmount() {
        return virtualCoinAmount;
    }

    public void setVirtualCoinAmount(long virtualCoinAmount) {
        this.virtualCoinAmount = virtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    /**
     * extInfo changes only through this setter, since neither setDataFromJSONObject nor toString
     * touches it.
     */
    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
