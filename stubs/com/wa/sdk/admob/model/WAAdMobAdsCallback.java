// Stand-in for the com.wa.sdk SDK: what an ad answers.
package com.wa.sdk.admob.model;

public class WAAdMobAdsCallback {
    public void onAdDismissed() {
    }
}
