// Small working replacement of the UnbAds library, written from its callers: a singleton that downloads its
// settings, JSON {"version": N, "settings": {"<id>": "All" | "Ads"}}, and starts a setting through a Delegate.
package jp.co.daldaro.android.unbads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnbAds {
    /** 表示の種類 */
    public enum DelegateType {
        All,
        Ads
    }

    /** 終了の理由 */
    public enum DelegateWhich {
        Closed
    }

    /** 通知先 */
    public interface Delegate {
        void onStart(Activity act, DelegateType type);

        void onStop(Activity act, DelegateWhich which);
    }

    private static UnbAds s_obj;

    public static void start(Context context) {
        s_obj = new UnbAds();
    }

    public static UnbAds obj() {
        return s_obj;
    }

    public boolean m_isStatusBarVisible;

    private volatile int m_version;
    private volatile Map<Integer, DelegateType> m_settings = new HashMap<>();

    /** Downloads the settings on a background thread; a failed download keeps the settings that were there. */
    public void startDownload(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    JSONObject items = json.getJSONObject("settings");
                    Map<Integer, DelegateType> settings = new HashMap<>();
                    for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                        String id = it.next();
                        settings.put(Integer.valueOf(id), DelegateType.valueOf(items.getString(id)));
                    }
                    m_settings = settings;
                    m_version = json.getInt("version");
                } catch (Exception ex) {
                    Log.w("UnbAds", "download failed: " + url, ex);
                }
            }
        }).start();
    }

    public int getVersion() {
        return m_version;
    }

    /** A known setting is shown and closed on act's UI thread; an unknown one does nothing. */
    public void startSetting(int settingID, final Activity act, final Delegate delegate) {
        final DelegateType type = m_settings.get(settingID);
        if (type == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.onStart(act, type);
                delegate.onStop(act, DelegateWhich.Closed);
            }
        });
    }
}
