// Stand-in for the com.wa.sdk SDK: the SDK's optional modules; of them the stand-in has the ads module alone.
package com.wa.sdk.core;

import android.app.Activity;

import com.wa.sdk.admob.WAIAdMob;
import com.wa.sdk.admob.model.WAAdMobAdsCallback;

public class WAComponentFactory {
    public static Object createComponent(String name, String type) {
        if ("ADMOB".equals(name) && "AD".equals(type)) {
            return new WAIAdMob() {
                /** The rewarded ad rewards the item asked for, one of it. */
                @Override
                public void showRewardedAd(Activity activity, String itemName, String extInfo,
                                           WAAdMobAdsCallback callback, RewardListener rewardListener) {
                    rewardListener.onReward(itemName, 1);
                    callback.onAdDismissed();
                }

                @Override
                public void showInterstitialAd(Activity activity, WAAdMobAdsCallback callback) {
                    callback.onAdDismissed();
                }
            };
        }
        return null;
    }
}
