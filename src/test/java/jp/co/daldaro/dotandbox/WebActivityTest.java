/*
 * Opens WebActivity the way the game does: MainActivity.showURL starts an intent, which
 * Robolectric records, and the test builds WebActivity from that intent. The tests check the title
 * and loaded URL, how the title is placed beside the close button, closing, the text kept when no
 * title is given, and how the title's text size shrinks to fit its width.
 */
package jp.co.daldaro.dotandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /** showURL as the game calls it, and the WebActivity that it starts. */
    private WebActivity showURL(String title, String url) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.showURL(title, url);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Guards that the recorded intent targets WebActivity before building an activity from it.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showURL() {
        WebActivity web = showURL("Help", "https://example.com/help");
        TextView titleView = web.findViewById(R.id.titleView);
        Button closeBtn = web.findViewById(R.id.closeBtn);
        assertEquals("Help", titleView.getText().toString());
        assertEquals("https://example.com/help", shadowOf((WebView)web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Before the window gains focus the title still starts left of the close button's right
        // edge; after it, the title is moved to start exactly there.
        assertTrue(titleView.getX() < closeBtn.getRight());
        web.onWindowFocusChanged(true);
        assertEquals(closeBtn.getRight(), titleView.getX(), 0);

        closeBtn.performClick();
        // The close button finishes the activity.
        assertTrue(web.isFinishing());
    }

    @Test
    public void noTitleKeepsTheLayoutText() {
        // With a null title the text from the layout, the app's name, is kept.
        WebActivity web = showURL(null, "https://example.com/help");
        assertEquals(web.getString(R.string.app_name), ((TextView)web.findViewById(R.id.titleView)).getText().toString());
    }

    /** The title as web.xml makes it, laid out at the given width with 40 px text. */
    private TextView layOutTitle(String text, int width) {
        TextView titleView = showURL(text, null).findViewById(R.id.titleView);
        // 40 px text in a box of the given width and 50 px height, laid out directly.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        titleView.layout(0, 0, width, 50);
        return titleView;
    }

    /** Robolectric's legacy graphics measure a string as its length at any size: too wide stays too wide. */
    @Test
    public void titleTooWideShrinksNoLowerThanTenPixels() {
        // A 24-character title cannot fit 20 px at any size, so the size drops to its 10 px floor
        // and stops there.
        assertEquals(10, layOutTitle("A rather long page title", 20).getTextSize(), 0);
    }

    @Test
    public void titleThatFitsKeepsItsSize() {
        // "Help" measures 4 px at any size and fits 400 px, so the 40 px size is kept.
        assertEquals(40, layOutTitle("Help", 400).getTextSize(), 0);
    }
}
