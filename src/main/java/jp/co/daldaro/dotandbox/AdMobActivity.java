/*
 * Runs the three kinds of AdMob ads for the Unity activity: a bottom or top banner, an
 * interstitial and a rewarded ad. The interstitial and rewarded ads start loading in onCreate and
 * reload after each close. The banner is built only when startAdMob is called, and shows when
 * onAdLoaded fires. m_adView and m_adViewLayout hold the banner and its container. The static
 * m_bannerSize and m_bannerPos carry its pixel size and position into showAdMob. Rewarded results
 * go to the Unity object "RewardCheck" as RewardEarned or RewardError messages.
 */
package jp.co.daldaro.dotandbox;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.ads.mediation.nend.NendAdapter;
import com.google.ads.mediation.nend.NendExtrasBundleBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * AdMobActivity クラス
 */
public class AdMobActivity extends UnityPlayerActivity {
    /**
     * Takes a format and arguments and does nothing with them, so every TRACE call in this class
     * gives no output.
     */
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
        // super.onCreate runs first so the Unity player and context exist before the interstitial
        // and rewarded loads start; no banner is made here.
        super.onCreate(savedInstanceState);
        // 広告読み込み
        startInterstitialAdMob();
        startRewardedAdMob();
    }

    /**
     * 再開
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The banner resumes after super.onResume, mirroring onPause, which pauses it before the
        // activity itself pauses.
        resumeAdMob();
    }

    /**
     * ポーズ
     */
    @Override
    protected void onPause() {
        // Pauses the banner before super.onPause; it does nothing while no banner exists.
        suspendAdMob();
        super.onPause();
    }

    /**
     * 破棄
     */
    @Override
    protected void onDestroy() {
        // The banner is destroyed while the activity is still valid. If no banner was ever
        // created, releaseAdMob does nothing. A pending interstitial retry is dropped with it.
        releaseAdMob();
        m_interstitialAdHandler.removeCallbacks(m_interstitialAdRunnable);
        super.onDestroy();
    }


     //=============================================================
     // ＜バナー広告＞
     //=============================================================
    /** AdMobリスナー */
    AdListener getAdMobListener() {
        // Each call returns a new listener bound to whatever m_adView holds when the callback
        // fires.
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load attaches and positions the banner through showAdMob; a refresh
                // of an attached banner only resets its layout params.
                TRACE("onAdLoaded: adapter='%s'",
                      m_adView.getMediationAdapterClassName());
                // 広告表示
                showAdMob();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // err stays empty for any code not listed below; it is only passed to TRACE.
                String err = "";
                switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    err = "ERROR_CODE_INTERNAL_ERROR";      // Internal error
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    err = "ERROR_CODE_INVALID_REQUEST";     // Invalid request
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    err = "ERROR_CODE_NETWORK_ERROR";       // Network Error
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    err = "ERROR_CODE_NO_FILL";             // Ad request successful, but no ad returned due to lack of ad inventory
                    break;
                default:
                    break;
                }
                TRACE("onAdFailedToLoad: errorCode=%d err=%s", errorCode, err);

                // 1分後にリトライ
                if (m_adViewLayout.indexOfChild(m_adView) < 0) {
                    // A retry load is posted after REPEAT_INTERVAL (60000 ms) only while the
                    // banner is not attached; if an earlier ad is still showing, the failure just
                    // leaves it in place.
                    m_adHandler.postDelayed(m_adRunnable, REPEAT_INTERVAL);
                }
            }
        };
    }

    //=============================================================
    // AdMob通知
    //=============================================================
    /**
     * 開始
     */
    @Keep
    void startAdMob() {
        // Builds the banner on first use or after it was released, and otherwise just shows the
        // existing one again.
        TRACE("startAdMob");

        // 広告ビューが破棄されていたら作りなおす。
        if ((m_adView != null) && (m_adView.getAdListener() == null)) {
            TRACE("[WARNING] _adMobView=%s", m_adView);
            // A banner whose listener was cleared is treated as discarded: its animation listener
            // is detached and it is released, so the block below builds a new one.
            Animation an = m_adView.getAnimation();
            if (an != null) {
                an.setAnimationListener(null);
            }
            releaseAdMob();
        }

        // 未だ広告ビューが無ければ作る。
        if (m_adViewLayout == null) {
            // The container is made once and kept for the life of the activity; it fills the
            // content area so the banner can be placed by RelativeLayout rules.
            m_adViewLayout = new RelativeLayout(this);
            addContentView(m_adViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (m_adView == null) {
            // The size and shortSizeDp are only traced; they do not affect which banner is chosen.
            Point size = Util.getViewSize(this);
            {
                int shortSizeDp = Util.getShortSizeDp(this, size.x, size.y);
                TRACE("shortSizeDp=%d", shortSizeDp);
            }
            // 画面サイズによって使い分け
            AdSize adSize = AdSize.BANNER;
            TRACE("adSize=(%d,%d)", adSize.getWidth(), adSize.getHeight());
            // adSize is always BANNER here, so the comparison is false and banner_ad_unit_id_tab
            // is the unit ID used.
            String banner_ad_unit_id = getString(adSize.equals(AdSize.SMART_BANNER) ?
                        R.string.banner_ad_unit_id :
                        R.string.banner_ad_unit_id_tab);
            TRACE("banner_ad_unit_id='%s'", banner_ad_unit_id);

            // The view is not added to the layout yet; that happens in showAdMob once an ad has
            // loaded.
            m_adView = new AdView(this);
            m_adView.setAdUnitId(banner_ad_unit_id);
            m_adView.setAdSize(adSize);
            m_adView.setAdListener(getAdMobListener());

            {
                // The size is stored in pixels in the static m_bannerSize, which showAdMob reuses
                // each time it rebuilds the layout params.
                m_bannerSize.x = m_adView.getAdSize().getWidthInPixels(this);//width
                m_bannerSize.y = m_adView.getAdSize().getHeightInPixels(this);//height
                TRACE("m_bannerSize=(%d,%d)", m_bannerSize.x, m_bannerSize.y);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(m_bannerSize.x, m_bannerSize.y);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            m_adView.setLayoutParams(layoutParams);

            // A new banner only requests an ad; it becomes visible from onAdLoaded.
            loadAdMob();
        } else {
            // An existing banner is shown again without a new ad request.
            showAdMob();
        }
    }
    /**
     * 停止
     */
    @Keep
    void stopAdMob() {
        // After this runs, m_adView is null, so the next startAdMob builds and loads a fresh
        // banner.
        if ((m_adViewLayout != null) && (m_adView != null)) {
            TRACE("stopAdMob");
            // 先にコールバックで破棄されないようにする。
            m_adView.setAdListener(null);

            // 広告表示中なら消す
            hideAdMob(true);
        }
    }
    /**
     * 中断
     */
    void suspendAdMob() {
        if ((m_adViewLayout != null) && (m_adView != null)) {
            TRACE("suspendAdMob");
            // Only the banner is paused; the interstitial and rewarded ads are not touched.
            m_adView.pause();
        }
    }
    /**
     * 再開
     */
    void resumeAdMob() {
        if ((m_adViewLayout != null) && (m_adView != null)) {
            TRACE("resumeAdMob");
            m_adView.resume();
        }
    }
    /**
     * 破棄
     */
    void releaseAdMob() {
        // Detaches the banner, destroys it and nulls m_adView. The container stays, so startAdMob
        // can reuse it.
        if ((m_adViewLayout != null) && (m_adView != null)) {
            TRACE("releaseAdMob");

            if (m_adViewLayout.indexOfChild(m_adView) >= 0) {
                m_adViewLayout.removeView(m_adView);
            }
            m_adView.destroy();
            m_adView = null;
        }
    }
    /**
     * 広告読み込み
     */
    void loadAdMob() {
        // Does nothing while no banner exists, so a retry that fires after release makes no
        // request.
        if ((m_adViewLayout != null) && (m_adView != null)) {
            TRACE("loadAdMob");
            AdRequest adRequest = new AdRequest.Builder().build();
            m_adView.loadAd(adRequest);
        }
    }
    /**
     * 広告表示
     */
    void showAdMob() {
        // 広告位置の修正
        if (m_bannerPos.y == -1) {
            // A y of -1 pins the banner to the bottom center. Any other y is a top margin in
            // pixels; m_bannerPos starts at (0,0), so before setBannerPos the banner sits at the
            // top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(m_bannerSize.x, m_bannerSize.y);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            m_adView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(m_bannerSize.x, m_bannerSize.y);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Example: setBannerPos(0, 50) on a 2.0-density screen stores 100, giving a 100 px top
            // margin.
            layoutParams.topMargin = m_bannerPos.y;
            m_adView.setLayoutParams(layoutParams);
        }

        TRACE("showAdMob");
        // 未だ広告が無ければ表示
        if (m_adViewLayout.indexOfChild(m_adView) < 0) {
            // The check keeps the banner from being added twice when showAdMob runs on each
            // reload.
            m_adViewLayout.addView(m_adView);
        }
    }

    /** バナーのサイズ */
    private static Point m_bannerSize = new Point();
    /** バナーの位置 */
    private static Point m_bannerPos = new Point();
    /**
     * posx is ignored and x is set to 0, because showAdMob always centers horizontally. posy is in
     * dp, except -1, which means the bottom. Example: posy 50 at density 3.0 gives (int)150.0 =
     * 150 px.
     */
    void setBannerPos(float posx, float posy) {
        m_bannerPos.x = 0;
        if (posy == -1) {
            m_bannerPos.y = -1;
        } else {
            float density = getResources().getDisplayMetrics().density;
            m_bannerPos.y = (int)(posy * density);
        }
    }
    int getAndroidVersion() {
        // Returns the device API level as an int.
        return android.os.Build.VERSION.SDK_INT;
    }
    /** 広告表示フラグ */
    static boolean m_isBannerVisible;
    /** 広告非表示 */
    void hideAdMob() {
        // Same as hideAdMob(true): the banner is destroyed, not just detached.
        hideAdMob(true);
    }
    /**
     * 広告非表示
     * @param destroy 破棄する
     */
    void hideAdMob(boolean destroy) {
        // なければ隠され済み
        if (m_adViewLayout.indexOfChild(m_adView) < 0) {
            // エラーの場合もあるので呼ばれるようにしておく
            if (destroy == true) {
                // With destroy set, a banner that was never attached, for example after a failed
                // load, is still released.
                TRACE("hideAdMob");
                releaseAdMob();
            }
            return;
        }

        TRACE("hideAdMob");
        if (destroy == true) {
            // 広告破棄
            releaseAdMob();
        } else {
            // Only detaches the view and keeps it, so a later startAdMob shows it again through
            // showAdMob without loading.
            m_adViewLayout.removeView(m_adView);
        }
    }

    /** 広告読み込みリトライ間隔 */
    private final long REPEAT_INTERVAL = 60 * 1000;
    /** 広告ハンドラ */
    private Handler m_adHandler = new Handler();
    /** 広告無し→非表示の際のリトライ */
    private Runnable m_adRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main-thread Handler and repeats the banner request; loadAdMob skips it
            // if the banner was released.
            loadAdMob();
        }
    };


    
    //=============================================================
    // インタースティシャル広告
    //=============================================================
    /** インタースティシャル */
    InterstitialAd mInterstitialAd;
    /**
     * インタースティシャル広告の用意
     */
    void startInterstitialAdMob() {
        // Creates the interstitial, attaches its listener and starts the first load. The listener
        // must be set before requestNewInterstitial so that load's callbacks are delivered.
        TRACE("startInterstitialAdMob:");
        String interstitial_ad_unit_id = getString(R.string.interstitial_ad_unit_id);
        TRACE("interstitial_ad_unit_id='%s'", interstitial_ad_unit_id);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interstitial_ad_unit_id);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                TRACE("[InterstitialAd] onAdLoaded: adapter='%s'",
                        mInterstitialAd.getMediationAdapterClassName());
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // err is only used for the trace; an unlisted code leaves it empty.
                String err = "";
                switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    err = "ERROR_CODE_INTERNAL_ERROR";      // Internal error
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    err = "ERROR_CODE_INVALID_REQUEST";     // Invalid request
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    err = "ERROR_CODE_NETWORK_ERROR";       // Network Error
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    err = "ERROR_CODE_NO_FILL";             // Ad request successful, but no ad returned due to lack of ad inventory
                    break;
                default:
                    break;
                }
                // A failure retries after 30000 ms (30 s) and keeps retrying until a load
                // succeeds or the activity is destroyed.
                TRACE("[InterstitialAd] onAdFailedToLoad: errorCode=%d err=%s", errorCode, err);

                // 広告が出なくてリトライ
                m_interstitialAdHandler.postDelayed(m_interstitialAdRunnable, 30000);
            }
            @Override
            public void onAdClosed() {
                // Loading the next ad on close keeps one ready for the next showInterstitialAdMob
                // call.
                TRACE("[InterstitialAd] onAdClosed:");

                // 次回の準備
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    /** インタースティシャルハンドラ */
    private Handler m_interstitialAdHandler = new Handler();
    /** インタースティシャルランナブル */
    private Runnable m_interstitialAdRunnable = new Runnable() {
        // Posted by the interstitial's failure callback and removed in onDestroy.
        @Override
        public void run() {
            requestNewInterstitial();
        }
    };

    /** インタースティシャル広告表示 */
    void showInterstitialAdMob() {
        TRACE("showInterstitialAdMob:");
        // If no ad has loaded yet, nothing is shown and no new request is made here; retries come
        // only from the failure callback.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Null until startAdMob builds the banner, and null again after releaseAdMob.
     */
    private AdView m_adView;
    /**
     * Created once by startAdMob; the hide, pause, resume, release and load methods all check it
     * for null.
     */
    private RelativeLayout m_adViewLayout;

    /**
     * インタースティシャル広告の新しいリクエスト (nend動画)
     */
    private void requestNewInterstitial() {
        TRACE("requestNewInterstitial:");
        
        // Extra parameters for the nend mediation adapter ask for the video interstitial type;
        // other networks are unaffected.
        Bundle extras = new NendExtrasBundleBuilder()
                .setInterstitialType(NendAdapter.InterstitialType.TYPE_VIDEO)
                .build();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(NendAdapter.class,extras)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    //=============================================================
    // リワード広告
    //=============================================================
    String Rewarded_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** リワード */
    RewardedAd mRewardedAd;
    /**
     * Built once in startRewardedAdMob and passed to every show, so it serves each new RewardedAd
     * instance.
     */
    RewardedAdCallback adCallback;
    /**
     * Reset when an ad opens and set when a reward is granted; onRewardedAdClosed reads it to tell
     * an ad that was watched without reward.
     */
    boolean didEarned = false;
    /**
     * Shared by every requestNewRewarded call; it must be assigned before the first request.
     */
    RewardedAdLoadCallback adLoadCallback;
    /**
     * リワード広告の用意
     */
    void startRewardedAdMob() {
        TRACE("startRewardedAdMob:");
        TRACE("Rewarded_ad_unit_id='%s'", Rewarded_ad_unit_id);
        
        // This instance is replaced right away by requestNewRewarded at the end of this method,
        // which creates a new RewardedAd.
        mRewardedAd = new RewardedAd(this, Rewarded_ad_unit_id);
        adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                didEarned = false;
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                TRACE("[InterstitialAd] onAdClosed:");
                // 次回の準備
                requestNewRewarded();
                // If the ad closes without a reward, Unity gets RewardError. After a reward, Unity
                // got only RewardEarned.
                if(!didEarned){
                //広告見ただけで報酬なし
                    UnityPlayer.UnitySendMessage("RewardCheck", "RewardError", "");
                }
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                // User earned reward.
                //ここが報酬が出るタイミング
                UnityPlayer.UnitySendMessage("RewardCheck", "RewardEarned", "");
                // Set after the message, so the close callback that follows sees the reward and
                // sends no error.
                didEarned = true;
            }

            // A failed show also reports RewardError to Unity, but no new load is started here.
            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display
                UnityPlayer.UnitySendMessage("RewardCheck", "RewardError", "");
            }
        };

        // Load results are only traced; a failed rewarded load is not retried by a timer, only by
        // the next showRewardedAdmob or close.
        adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                TRACE("[InterstitialAd] onAdLoaded: adapter='%s'",
                        mRewardedAd.getMediationAdapterClassName());
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                String err = "";
                switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    err = "ERROR_CODE_INTERNAL_ERROR";      // Internal error
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    err = "ERROR_CODE_INVALID_REQUEST";     // Invalid request
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    err = "ERROR_CODE_NETWORK_ERROR";       // Network Error
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    err = "ERROR_CODE_NO_FILL";             // Ad request successful, but no ad returned due to lack of ad inventory
                    break;
                default:
                    break;
                }
                TRACE("[InterstitialAd] onAdFailedToLoad: errorCode=%d err=%s", errorCode, err);
            }

        };

        // Called last because requestNewRewarded passes adLoadCallback, which must already be
        // assigned.
        requestNewRewarded();
    }

    void showRewardedAdmob(){
        TRACE("showRewardedAdMob:");
        // When an ad is ready, it is shown with the shared adCallback, which reports the outcome
        // to Unity.
        if (mRewardedAd.isLoaded()) {
            mRewardedAd.show(this, adCallback);
        }
        else{
            // No ad is ready: Unity is told at once with RewardError and a new load starts for the
            // next attempt.
            UnityPlayer.UnitySendMessage("RewardCheck", "RewardError", "");
            requestNewRewarded();
        }
    }

    /** リワードハンドラ */
    private Handler m_RewardedAdHandler = new Handler();
    /** リワードランナブル */
    private Runnable m_RewardedAdRunnable = new Runnable() {
        @Override
        public void run() {
            requestNewRewarded();
        }
    };

    /**
     *　リワード広告の新しいリクエスト
     */
    private void requestNewRewarded() {
        TRACE("requestNewInterstitial:");
        // Each request builds a new RewardedAd and replaces mRewardedAd, so isLoaded and show
        // always apply to the latest load.
        mRewardedAd = new RewardedAd(this, Rewarded_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedAd.loadAd(adRequest,adLoadCallback);
    }

}
