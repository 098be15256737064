/*
 * Checks UnbAds_startSetting against settings downloaded from a loopback server: an unknown id
 * does nothing, an "All" setting opens the app's URL and an "Ads" setting shows the interstitial.
 * Without a server the download fails, the version stays 0 and no setting starts.
 */
package jp.co.daldaro.dotandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnbAdsActivityTest {
    /** stubs/unbads/settings.json: version 3, id 1 is All, id 2 is Ads. */
    @Test
    public void startSetting() throws Exception {
        HttpServer server = SettingsServer.start();
        try {
            MainActivity act = Robolectric.setupActivity(MainActivity.class);
            assertEquals(3, SettingsServer.awaitVersion(act));

            // Id 99 is not in the settings, so no activity starts and the interstitial stays
            // loaded.
            act.UnbAds_startSetting(99);
            assertNull(shadowOf(act).getNextStartedActivity());
            assertTrue(act.mInterstitialAd.isLoaded());

            act.UnbAds_startSetting(1);
            Intent intent = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(act.getString(R.string.unb_app_url), intent.getDataString());

            act.UnbAds_startSetting(2);
            // The "Ads" setting showed the interstitial, which cleared its loaded flag.
            assertFalse(act.mInterstitialAd.isLoaded());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void versionStaysZeroWithoutServer() throws Exception {
        MainActivity act = Robolectric.setupActivity(MainActivity.class);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits for the warning that the failed download logs under "UnbAds", so the version is
        // read only after the download has ended.
        while (ShadowLog.getLogsForTag("UnbAds").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(0, act.UnbAds_getVersion());
        act.UnbAds_startSetting(1);
        // With no settings downloaded, even id 1 starts nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
