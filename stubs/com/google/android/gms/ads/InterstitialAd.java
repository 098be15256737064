// Stand-in for the ad service (no network): a full-screen ad; a load with an ad unit id succeeds by posting
// onAdLoaded on the main looper, one without fails as an invalid request; the shown ad is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private String m_adUnitId;
    private AdListener m_listener;
    private boolean m_isLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    /** No mediation network serves this stand-in's ads. */
    public String getMediationAdapterClassName() {
        return null;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = (m_adUnitId != null) && !m_adUnitId.isEmpty();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    m_isLoaded = true;
                    m_listener.onAdLoaded();
                } else {
                    m_listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void show() {
        m_isLoaded = false;
        // The user closes the ad.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_listener.onAdClosed();
            }
        });
    }
}
