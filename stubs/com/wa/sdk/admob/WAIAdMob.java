// Stand-in for the com.wa.sdk SDK: the ads module.
package com.wa.sdk.admob;

import android.app.Activity;

import com.wa.sdk.admob.model.WAAdMobAdsCallback;

public interface WAIAdMob {
    void showRewardedAd(Activity activity, String itemName, String extInfo, WAAdMobAdsCallback callback,
                        RewardListener rewardListener);

    void showInterstitialAd(Activity activity, WAAdMobAdsCallback callback);

    interface RewardListener {
        void onReward(String item, int amount);
    }
}
