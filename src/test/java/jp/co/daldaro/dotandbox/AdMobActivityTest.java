/*
 * Drives MainActivity's banner, interstitial and rewarded ad calls under Robolectric at xhdpi,
 * where the density is 2. Ad loads and ad closes arrive as tasks posted to the main looper, so
 * each test advances that looper with idleFor to deliver them and to reach delayed retries.
 * Rewarded outcomes are checked through the messages that UnityPlayer.UnitySendMessage logs under
 * the "Unity" tag. Every test starts from a freshly set-up activity whose banner position launch
 * sets to (0, -1).
 */
package jp.co.daldaro.dotandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdMobActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity act;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        // With y = -1 the banner test expects the banner aligned to the parent's bottom; a y of 0
        // or more becomes a top margin instead.
        act.setBannerPos(0, -1);
    }

    /** The banner's container, which startAdMob adds over the content. */
    private ViewGroup bannerLayout() {
        // Child 0 of the content view is the UnityPlayer, so the banner container is child 1.
        return (ViewGroup)((ViewGroup)act.findViewById(android.R.id.content)).getChildAt(1);
    }

    private static void idleFor(int seconds) {
        // A zero duration runs only the tasks already due without moving the clock; a longer one
        // also runs delayed tasks, such as retries, that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void banner() {
        act.startAdMob();
        // The load has only been posted, so no banner is attached until the looper runs.
        assertEquals(0, bannerLayout().getChildCount());
        idleFor(0);
        View banner = bannerLayout().getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)banner.getLayoutParams();
        // 640 × 100 px is a 320 × 50 dp banner at density 2.
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        act.setBannerPos(0, 30);
        // hideAdMob(false) detaches the banner but keeps it, so the next start re-attaches the
        // same view at once without waiting for a load.
        act.hideAdMob(false);
        assertEquals(0, bannerLayout().getChildCount());
        act.startAdMob();
        assertSame(banner, bannerLayout().getChildAt(0));
        params = (RelativeLayout.LayoutParams)banner.getLayoutParams();
        // The top margin is the y position scaled by density: 30 × 2 = 60 px.
        assertEquals(60, params.topMargin);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // After stopAdMob the next start builds a new banner, which again appears only after a
        // load.
        act.stopAdMob();
        assertEquals(0, bannerLayout().getChildCount());
        act.startAdMob();
        idleFor(0);
        assertNotSame(banner, bannerLayout().getChildAt(0));

        banner = bannerLayout().getChildAt(0);
        // Unlike hideAdMob(false), the no-argument form also leads to a new banner on the next
        // start.
        act.hideAdMob();
        act.startAdMob();
        idleFor(0);
        assertNotSame(banner, bannerLayout().getChildAt(0));

        // Going through pause, resume and destroy must leave the container empty.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, bannerLayout().getChildCount());
    }

    @Test
    public void bannerLoadFailedWhileDetachedRetriesAfterAMinute() {
        act.startAdMob();
        idleFor(0);
        AdView banner = (AdView)bannerLayout().getChildAt(0);
        act.hideAdMob(false);
        // The failure is delivered by calling the listener directly while the banner is detached;
        // the test expects a retry after 60 s that re-attaches the same view: nothing at 59 s, the
        // banner at 60 s.
        banner.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        idleFor(59);
        assertEquals(0, bannerLayout().getChildCount());
        idleFor(1);
        assertSame(banner, bannerLayout().getChildAt(0));
    }

    @Test
    public void interstitial() {
        // The load requested while the activity was set up has already been delivered when launch
        // returns.
        assertTrue(act.mInterstitialAd.isLoaded());
        // Showing clears the loaded flag; the close is posted, and after it runs the test expects
        // a fresh load.
        act.showInterstitialAdMob();
        assertFalse(act.mInterstitialAd.isLoaded());
        idleFor(0);
        assertTrue(act.mInterstitialAd.isLoaded());
    }

    @Test
    public void interstitialLoadFailedRetriesAfterThirtySeconds() {
        // An empty ad unit id makes the load fail as an invalid request; the real id is restored
        // before the retry, which the test expects at 30 s.
        act.mInterstitialAd.setAdUnitId("");
        act.showInterstitialAdMob();
        idleFor(0);
        act.mInterstitialAd.setAdUnitId(act.getString(R.string.interstitial_ad_unit_id));
        idleFor(29);
        assertFalse(act.mInterstitialAd.isLoaded());
        idleFor(1);
        assertTrue(act.mInterstitialAd.isLoaded());
    }

    @Test
    public void interstitialRetryStopsWhenDestroyed() {
        act.mInterstitialAd.setAdUnitId("");
        act.showInterstitialAdMob();
        idleFor(0);
        act.mInterstitialAd.setAdUnitId(act.getString(R.string.interstitial_ad_unit_id));
        // Destroying the activity must cancel the pending retry, so nothing loads after the 30 s
        // pass.
        controller.pause().stop().destroy();
        idleFor(30);
        assertFalse(act.mInterstitialAd.isLoaded());
    }

    @Test
    public void rewarded() {
        // The ad watched to the end logs RewardEarned, and a new RewardedAd object replaces the
        // shown one.
        RewardedAd shown = act.mRewardedAd;
        act.showRewardedAdmob();
        assertEquals(List.of("RewardCheck.RewardEarned()"), unityMessages());
        assertNotSame(shown, act.mRewardedAd);

        // The replacement has not loaded yet, so showing it logs RewardError; after the looper
        // runs it is loaded.
        act.showRewardedAdmob();
        assertEquals(List.of("RewardCheck.RewardEarned()", "RewardCheck.RewardError()"), unityMessages());
        idleFor(0);
        assertTrue(act.mRewardedAd.isLoaded());
    }

    @Test
    public void rewardedAdClosedWithoutRewardSendsError() {
        act.showRewardedAdmob();
        // Opened and closed are sent without an earned reward, so RewardError follows the
        // RewardEarned from the ad shown just before.
        act.adCallback.onRewardedAdOpened();
        act.adCallback.onRewardedAdClosed();
        assertEquals(List.of("RewardCheck.RewardEarned()", "RewardCheck.RewardError()"), unityMessages());
    }
}
