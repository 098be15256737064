// Stand-in for the nend mediation adapter of the ad service: builds the extras that carry the interstitial type.
package com.google.ads.mediation.nend;

import android.os.Bundle;

public class NendExtrasBundleBuilder {
    private NendAdapter.InterstitialType m_interstitialType;

    public NendExtrasBundleBuilder setInterstitialType(NendAdapter.InterstitialType type) {
        m_interstitialType = type;
        return this;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putSerializable("interstitialType", m_interstitialType);
        return extras;
    }
}
