/*
 * Starts the UnbAds service when the activity is created and begins its download. It then answers
 * the service's callbacks, either opening the app URL or showing an AdMob interstitial. The two
 * UnbAds_ methods pass this activity to the service as both activity and delegate. The status-bar
 * flag is set to false right after the service starts.
 */
package jp.co.daldaro.dotandbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Keep;

import jp.co.daldaro.android.unbads.UnbAds;

/**
 * UnbAdsチェック用
 */
public class UnbAdsActivity extends AdMobActivity implements UnbAds.Delegate {
    static void TRACE(String format, Object... args) {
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

        // super.onCreate runs first, so the interstitial and rewarded loads from AdMobActivity are
        // already under way.
        TRACE("onCreate() unb_ads_url='%s'", getString(R.string.unb_ads_url));
        // シングルトンサービス開始
        UnbAds.start(getApplicationContext());
        UnbAds.obj().startDownload(getString(R.string.unb_ads_url));

        // ステータスバー表示設定
        UnbAds.obj().m_isStatusBarVisible = false;
    }

    @Keep
    public void UnbAds_startSetting(int settingID) {
        TRACE("UnbAds_startSetting() settingID=%d", settingID);
        // This activity is passed twice: once as the activity and once as the UnbAds.Delegate that
        // receives onStart and onStop.
        UnbAds.obj().startSetting(settingID, this, this);
    }

    @Keep
    public int UnbAds_getVersion() {
        TRACE("UnbAds_getVersion()");
        return UnbAds.obj().getVersion();
    }

    //=============================================================
    // ＜UnbAds通知＞
    //=============================================================
    /** 表示開始 */
    @Override
    public void onStart(Activity act, UnbAds.DelegateType type) {
        TRACE("onStart() type=%s", type);

        switch (type) {
        case All:           //!< ウオール
            // The intent is started from the activity passed in act, which may not be this one.
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.unb_app_url))));
            break;

        case Ads:           //!< 広告
            // Shows the interstitial only if one has loaded; otherwise nothing is displayed.
            showInterstitialAdMob();
            break;

        default:
            break;
        }
    }
    /** 表示終了 */
    @Override
    public void onStop(Activity act, UnbAds.DelegateWhich which) {
        TRACE("onStop() which=%s", which);

        // The switch has only a default branch, so every value of which is just traced.
        switch (which) {
        default:
            break;
        }
    }
}
