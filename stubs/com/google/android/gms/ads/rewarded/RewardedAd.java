// Stand-in for the ad service (no network): a rewarded ad; a load succeeds by posting onRewardedAdLoaded on the
// main looper; a shown ad is watched to the end at once: opened, reward earned, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private boolean m_isLoaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_isLoaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void show(Activity act, RewardedAdCallback callback) {
        m_isLoaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }

    /** No mediation network serves this stand-in's ads. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
