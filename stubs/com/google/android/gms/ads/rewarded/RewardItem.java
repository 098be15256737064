// Stand-in for the ad service (no network): the reward that a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
