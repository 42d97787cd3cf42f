/*
 * Unit tests for the pay model classes. They cover WAPurchaseResult's Parcelable round trip and
 * WAPayOrderResult reading an order JSON. They also cover WAPayReportBean's JSON round trip, its
 * defaults for absent or bad input, and its rules for extras. Each test builds a value, passes it
 * through the conversion, and compares the result field by field.
 */
package com.wa.sdk.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayModelTest {

  @Test
  public void purchaseResultParcelsEveryField() {
    WAPurchaseResult result = new WAPurchaseResult(200, "paid");
    result.setOrderId("o1");
    result.setPlatformOrderId("po1");
    result.setSku("gem_1");
    result.setPriceCurrencyCode("USD");
    result.setPriceAmountMicros(4990000);
    result.setDefaultCurrency("EUR");
    result.setDefaultAmountMicro(111);
    result.setVirtualCoinAmount(222);
    result.setVirtualCurrency("gold");
    result.setPlatform("GOOGLE");
    result.setWAProductId("wa_gem_1");
    result.setExtInfo("ext");
    result.setBillingPurchaseState(1);
    result.setBillingResponseCode(7);
    result.setBillingDebugMessage("debug");

    Parcel parcel = Parcel.obtain();
    result.writeToParcel(parcel, 0);
    // A Parcel is read in write order, so the position is rewound to 0 before CREATOR reads; the
    // parcel is recycled once the copy exists.
    parcel.setDataPosition(0);
    WAPurchaseResult back = WAPurchaseResult.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    assertEquals(200, back.getCode());
    assertEquals("paid", back.getMessage());
    assertEquals("o1", back.getOrderId());
    assertEquals("po1", back.getPlatformOrderId());
    assertEquals("gem_1", back.getSku());
    assertEquals("USD", back.getPriceCurrencyCode());
    assertEquals(4990000, back.getPriceAmountMicros());
    assertEquals("EUR", back.getDefaultCurrency());
    assertEquals(111, back.getDefaultAmountMicro());
    assertEquals(222, back.getVirtualCoinAmount());
    assertEquals("gold", back.getVirtualCurrency());
    assertEquals("GOOGLE", back.getPlatform());
    assertEquals("wa_gem_1", back.getWAProductId());
    assertEquals("ext", back.getExtInfo());
    assertEquals(1, back.getBillingPurchaseState());
    assertEquals(7, back.getBillingResponseCode());
    assertEquals("debug", back.getBillingDebugMessage());
  }

  @Test
  public void orderResultTakesTheSixKeysFromJson() throws Exception {
    WAPayOrderResult order = new WAPayOrderResult();
    order.setProductId("gem_1");
    order.setProductDesc("desc");
    order.setExtInfo("ext");
    // productId in the JSON does not overwrite the value set earlier, defaultAmountMicro 6.99 is
    // truncated to the int 6, and the absent virtualCurrency reads as "".
    order.setDataFromJSONObject(new JSONObject("{\"productName\":\"Gem\",\"orderId\":\"o1\",\"defaultCurrency\":\"USD\","
        + "\"defaultAmountMicro\":6.99,\"productId\":\"other\",\"virtualCoinAmount\":60}"));
    assertEquals("Gem", order.getProductName());
    assertEquals("o1", order.getOrderId());
    assertEquals("USD", order.getDefaultCurrency());
    assertEquals(6, order.getDefaultAmountMicro());
    assertEquals("", order.getVirtualCurrency());
    assertEquals(60, order.getVirtualCoinAmount());
    assertEquals("gem_1", order.getProductId());
    assertEquals("desc", order.getProductDesc());
    assertEquals("ext", order.getExtInfo());
  }

  @Test
  public void reportBeanRoundTripsThroughJson() throws Exception {
    WAPayReportBean bean = new WAPayReportBean("GOOGLE", "u1", "s1", "o1", 6990000L, 6990000000L, 60, "gold", 2);
    bean.setGameUserId("g1");
    bean.setPlatformOrderId("po1");
    bean.setPlatformPayToken("token");
    bean.setPurchaseTime(1700000000000L);
    bean.setDuration(1500);
    bean.setProductName("Gem");
    bean.setNoPostEvent(1);
    bean.setChannelProductId("c1");
    bean.putExtra("key", "value");

    String json = bean.toJSON();
    // toJSON leaves out defaultCurrency and the extras, so after fromJSON the toString output
    // matches except for an empty mExtras, and getExtra("key") is null.
    assertFalse(new JSONObject(json).has("defaultCurrency"));
    assertFalse(new JSONObject(json).has("mExtras"));
    WAPayReportBean back = WAPayReportBean.fromJSON(json);
    assertEquals(bean.toString().replace("mExtras={key=value}", "mExtras={}"), back.toString());
    assertEquals(1, back.getNoPostEvent());
    assertEquals("c1", back.getChannelProductId());
    assertNull(back.getExtra("key"));
  }

  @Test
  public void reportBeanKeepsDefaultsForAbsentUnknownOrBadJson() {
    // Unknown keys are ignored and absent id fields stay "-1"; input that is not JSON gives a bean
    // with those defaults and an empty orderId.
    WAPayReportBean partial = WAPayReportBean.fromJSON("{\"orderId\":\"o1\",\"unknown\":5,\"orderStatus\":3}");
    assertEquals("o1", partial.getOrderId());
    assertEquals(3, partial.getOrderStatus());
    assertEquals("-1", partial.getUserId());
    assertEquals("-1", partial.getGameUserId());
    assertEquals("-1", partial.getServerId());

    WAPayReportBean bad = WAPayReportBean.fromJSON("not json");
    assertEquals("-1", bad.getUserId());
    assertEquals("", bad.getOrderId());
  }

  @Test
  public void reportBeanExtrasDropEmptyKeysAndNullValues() {
    WAPayReportBean bean = new WAPayReportBean();
    // An empty key and a null value are not stored, while the int value 1 is kept as is.
    bean.putExtra("", "value");
    bean.putExtra("key", null);
    bean.putExtra("kept", 1);
    assertNull(bean.getExtra(""));
    assertNull(bean.getExtra("key"));
    assertEquals(1, bean.getExtra("kept"));
  }
}
