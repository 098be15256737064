/*
 * The app's main Unity activity. It adds helpers that the game can call: toasts that replace one
 * another, opening a URL in an outside viewer or in WebActivity, and switching fullscreen on and
 * off. onCreate lays an empty, transparent view over the Unity player.
 */
package jp.co.daldaro.dotandbox;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Keep;

/**
 * MainActivity クラス
 */
public class MainActivity extends InAppBillingActivity {
    static final boolean DEBUG = false;

    /** トースト */
    Toast m_toast;
    /**
     * Any toast still on screen is cancelled first, so rapid calls replace the message instead of
     * queuing.
     */
    public void showToast(String text) {
        if (m_toast != null) {
            m_toast.cancel();
        }
        m_toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        m_toast.show();
    }

    //=============================================================
    // ＜イベント＞
    //=============================================================
    /**
     * 作成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TRACE("onCreate");

        // View追加
        View view = new View(this);
        // The background is transparent, so this view covers the Unity player without drawing
        // anything.
        view.setBackgroundColor(Color.TRANSPARENT);
        mUnityPlayer.addView(view);
    }

    //=============================================================
    // ＜ブラウザ表示＞
    //=============================================================
    /**
     * URLを開く
     * @param url URL
     */
    @Keep
    void openURL(String url) {
        TRACE("openURL: url='%s'", url);

        // Hands the URL to any app that handles ACTION_VIEW; startActivity throws if no such app
        // exists.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * URL表示
     * @param title   タイトル
     * @param url     URL
     */
    @Keep
    void showURL(String title, String url) {
        TRACE("showURL: title='%s' url='%s'", title, url);

        Intent intent = new Intent(this, WebActivity.class);
        // The "title" and "url" keys must match the keys WebActivity reads in its onCreate.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //=============================================================
    // ＜ステータスバー設定＞
    //=============================================================
    /**
     * ステータスバーの表示設定
     * @param on 表示する
     */
    @Keep
    void setStatusBarVisible(boolean on) {
        TRACE("setStatusBarVisible: on=%s", on);
        // true clears FLAG_FULLSCREEN so the status bar shows; false adds it so the status bar is
        // hidden.
        if (on) {
            // 通常
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // フルスクリーン
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    /**
     * TRACE and STACK ignore their arguments, so their calls give no output.
     */
    static void TRACE(String format, Object... args) {
    }
    static void STACK(Exception ex) {
    }
}
