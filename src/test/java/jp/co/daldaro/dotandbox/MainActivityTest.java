/*
 * Checks MainActivity as the launcher under Robolectric: the start with the settings served on
 * loopback, and the small calls it offers for opening a URL, toggling the status bar, showing
 * toasts and reading the Android version. Each test sets up its own activity, and the one test
 * that needs the settings server stops it in a finally block so the next test can bind the same
 * address.
 */
package jp.co.daldaro.dotandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import jp.co.daldaro.android.unbads.UnbAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The README's start: the launcher activity with its settings served. */
    @Test
    public void start() throws Exception {
        // The server must be listening before the activity starts, because the settings download
        // begins at launch.
        HttpServer server = SettingsServer.start();
        try {
            MainActivity act = Robolectric.setupActivity(MainActivity.class);

            ViewGroup content = act.findViewById(android.R.id.content);
            UnityPlayer player = (UnityPlayer)content.getChildAt(0);
            // The player's first child is expected to have a transparent background.
            assertEquals(Color.TRANSPARENT, ((ColorDrawable)player.getChildAt(0).getBackground()).getColor());
            assertTrue(act.mInterstitialAd.isLoaded());
            assertTrue(act.mRewardedAd.isLoaded());
            assertFalse(UnbAds.obj().m_isStatusBarVisible);
            // The download runs on its own thread, so awaitVersion polls for up to 10 s; 3 is the
            // version in the served settings file.
            assertEquals(3, SettingsServer.awaitVersion(act));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openURL() {
        MainActivity act = Robolectric.setupActivity(MainActivity.class);
        act.openURL("https://example.com/page");
        // Robolectric records the started intent instead of launching anything, and this returns
        // it.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void setStatusBarVisible() {
        MainActivity act = Robolectric.setupActivity(MainActivity.class);
        act.setStatusBarVisible(false);
        // false sets FLAG_FULLSCREEN on the window and true clears it again.
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        act.setStatusBarVisible(true);
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void showToastCancelsThePreviousOne() {
        MainActivity act = Robolectric.setupActivity(MainActivity.class);
        act.showToast("first");
        Toast first = ShadowToast.getLatestToast();
        act.showToast("second");
        // The earlier toast must be cancelled, not just covered, and the new one uses the short
        // duration.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void getAndroidVersion() {
        MainActivity act = Robolectric.setupActivity(MainActivity.class);
        // In Robolectric this is the SDK level the test runs at.
        assertEquals(Build.VERSION.SDK_INT, act.getAndroidVersion());
    }
}
