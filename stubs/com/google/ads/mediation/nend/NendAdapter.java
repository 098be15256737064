// Stand-in for the nend mediation adapter of the ad service: only its interstitial types.
package com.google.ads.mediation.nend;

public class NendAdapter {
    public enum InterstitialType {
        TYPE_VIDEO
    }
}
