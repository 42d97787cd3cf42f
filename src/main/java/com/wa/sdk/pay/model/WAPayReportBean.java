/*
 * Carries the data of one payment report: channel, order and user identifiers, amounts, currency,
 * virtual coins, status, timing, and a free-form extras map. toJSON and fromJSON convert the bean
 * to and from a JSON string. Both use the key set of the field map from BeanRefUtil, so output
 * from toJSON lines up key for key with what fromJSON looks for. Extras are stored with putExtra
 * and read with getExtra. toJSON drops every Map-valued entry it receives, so extras do not appear
 * in the JSON.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.utils.BeanRefUtil;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class WAPayReportBean {
    private String platform = ""; // 通路
    private String platformOrderId = ""; // 通路方的订单号
    private String platformPayToken = ""; // 通路方的订单令牌
    private String userId = "-1"; // 用户ID
    private String gameUserId = "-1"; // 游戏内的用户ID
    private String serverId = "-1"; // 区服ID
    /**
     * For example, 6.99 in the default currency is stored as 6990000.
     */
    private long defaultAmountMicros; // 金额，单位为元*1000000
    private String defaultCurrency; // 币种代码(ISO 4217)
    private long priceAmountMicros; // 真实付费金额，单位为微元
    private String orderId = ""; // 订单号
    /**
     * Taken once when the object is built, so a bean created early and reported later carries the
     * build time unless setPurchaseTime is called.
     */
    private long purchaseTime = System.currentTimeMillis(); // 交易时间
    private long duration = 0; // 花费时长(毫秒)
    private int orderStatus;
    private long virtualCoinAmount;
    private String virtualCurrency;
    private String productName; //product name
    private int noPostEvent = 0;
    private String channelProductId;

    private Map<String, Object> mExtras = new HashMap<>();

    public WAPayReportBean() {
    }

    /**
     * Sets nine fields, and the rest keep their declared initial values. For example, gameUserId
     * stays "-1", platformOrderId stays "", defaultCurrency stays null, and purchaseTime is the
     * moment of construction.
     */
    public WAPayReportBean(String platform, String userId, String serverId, String orderId, long defaultAmountMicros, long priceAmountMicros,
                           long virtualCoinAmount, String virtualCurrency, int orderStatus) {
        this.platform = platform;
        this.userId = userId;
        this.serverId = serverId;
        this.orderId = orderId;
        this.defaultAmountMicros = defaultAmountMicros;
        this.priceAmountMicros = priceAmountMicros;
        this.orderStatus = orderStatus;
        this.virtualCoinAmount = virtualCoinAmount;
        this.virtualCurrency = virtualCurrency;
    }

    /**
     * 设置扩展信息
     *
     * @param key   key
     * @param value value
     */
    public void putExtra(String key, Object value) {
        // An empty key or a null value is dropped without notice, and a repeated key replaces the
        // earlier value.
        if (!StringUtil.isEmpty(key) && value != null && mExtras != null) {
            mExtras.put(key, value);
        }
    }

    /**
     * 获取扩展信息
     *
     * @param key key
     * @return 扩展信息
     */
    public Object getExtra(String key) {
        // putExtra never stores null. For entries it added, a null result therefore means the key
        // was empty or absent.
        if (!StringUtil.isEmpty(key)) {
            if (mExtras != null && mExtras.containsKey(key)) {
                return mExtras.get(key);
            }
        }
        return null;
    }

    /**
     * 获取对应的JSON格式的字符串
     *
     * @return JSON字符串
     */
    public String toJSON() {
        // 获取map
        Map<String, Object> fields = BeanRefUtil.getFieldValueMap(this);
        // Each entry is added as is. JSONObject.put removes the key when the value is null, so
        // null fields such as an unset defaultCurrency are absent from the output.
        JSONObject jsonObject = new JSONObject();
        for (String key : fields.keySet()) {
            try {
                Object value = fields.get(key);
                // Map-valued entries are skipped so that only flat values reach the JSON.
                if (value instanceof Map) {
                    continue;
                } else {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                // A failure on one field is logged and the loop moves on. The result then lacks
                // that key rather than the whole call failing.
                LogUtil.e("WA_INTERFACE_4.7.3", "Error to add field " + key + " to JSON string: " + LogUtil.getStackTrace(e));
            }
        }
        return jsonObject.toString();
    }

    /**
     * 根据json格式的字符串初始化对应的Bean
     *
     * @param jsonStr json字符串
     * @return Bean对象
     */
    public static WAPayReportBean fromJSON(String jsonStr) {
        // Starts from a default bean, whose field map supplies the keys to look up. If parsing
        // fails, this bean is what gets returned.
        WAPayReportBean bean = new WAPayReportBean();
        // 设置基本信息
        Map<String, Object> fields = BeanRefUtil.getFieldValueMap(bean);
        Set<String> fieldSet = fields.keySet();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            for (String key : fieldSet) {
                // opt returns null for keys the JSON lacks, so every key gets a value, null
                // included, before setFieldValues applies them. Only existing keys are
                // overwritten, so the key set being iterated does not grow.
                fields.put(key, jsonObject.opt(key));
            }
            BeanRefUtil.setFieldValues(bean, fields);
        } catch (JSONException e) {
            // Invalid JSON lands here before setFieldValues runs. The caller then gets a bean with
            // its initial values instead of an exception, and the raw string is logged.
            LogUtil.e("WA_INTERFACE_4.7.3", "Parse from json error," + "JSON string: " + jsonStr + "\n" + LogUtil.getStackTrace(e));
        }
        return bean;
    }

    @Override
    public String toString() {
        return "WAPayReportBean{" +
                "platform='" + platform + '\'' +
                ", platformOrderId='" + platformOrderId + '\'' +
                ", platformPayToken='" + platformPayToken + '\'' +
                ", userId='" + userId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", defaultAmountMicros=" + defaultAmountMicros +
                ", defaultCurrency='" + defaultCurrency + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", duration=" + duration +
                ", orderStatus=" + orderStatus +
                ", virtualCoinAmount=" + virtualCoinAmount +
                ", virtualCurrency='" + virtualCurrency + '\'' +
                ", productName='" + productName + '\'' +
                ", mExtras=" + mExtras +
                '}';
    }

    public String getChannelProductId() {
        // Unlike the other getters, this one maps null to an empty string, so callers never see
        // null here.
        return channelProductId == null ? "" : channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public long getDefaultAmountMicros() {
        return defaultAmountMicros;
    }

    public void setDefaultAmountMicros(long defaultAmountMicros) {
        this.defaultAmountMicros = defaultAmountMicros;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public int getNoPostEvent() {
        return this.noPostEvent;
    }

    public void setNoPostEvent(int noPostEvent) {
        this.noPostEvent = noPostEvent;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getPlatformPayToken() {
        return platformPayToken;
    }

    public void setPlatformPayToken(String platformPayToken) {
        this.platformPayToken = platformPayToken;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getVirtualCoinAmount() {
        return virtualCoinAmount;
    }

    /**
     * No range check is done, so a negative or zero count passes straight through to toJSON and
     * toString.
     */
    public void setVirtualCoinAmount(long virtualCoinAmount) {
        this.virtualCoinAmount = virtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }
}
