// Stand-in for the ad service (no network): a banner view; a load succeeds by posting onAdLoaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private AdSize m_adSize;
    private AdListener m_listener;

    public AdView(Context context) {
        super(context);
    }

    /** The stand-in serves every ad unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public AdSize getAdSize() {
        return m_adSize;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public AdListener getAdListener() {
        return m_listener;
    }

    /** No mediation network serves this stand-in's ads. */
    public String getMediationAdapterClassName() {
        return null;
    }

    public void loadAd(AdRequest request) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null) {
                    m_listener.onAdLoaded();
                }
            }
        });
    }

    /** The stand-in's banner does not refresh, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner reports no more loads. */
    public void destroy() {
        m_handler.removeCallbacksAndMessages(null);
    }
}
