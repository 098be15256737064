/*
 * Shows a page inside the app, with a title bar and a close button. It reads "title" and "url"
 * from the starting intent and sets each one only if present. When the window gains focus, the
 * title is moved right so it does not overlap the close button.
 */
package jp.co.daldaro.dotandbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * WebActivity クラス
 */
public class WebActivity extends Activity {
	//=============================================================
	// アクティビティ
	//=============================================================
	/**
	 * 作成
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web layout must define titleView, webView and closeBtn; each is looked up by ID
		// below.
		setContentView(R.layout.web);

		Intent intent = this.getIntent();
		// タイトル設定
		String title = intent.getStringExtra("title");
		if (title != null) {
			TextView titleView = this.findViewById(R.id.titleView);
			titleView.setText(title);
		}

		// URL表示
		String url = intent.getStringExtra("url");
		if (url != null) {
			WebView webView = this.findViewById(R.id.webView);
			webView.loadUrl(url);
		}
	}

	//=============================================================
	// イベント
	//=============================================================
    /**
     * 閉じるボタンがクリックされた。
     */
	public void onClickClose(View view) {
		// Used as the close button's click handler; finish returns to the calling activity.
		this.finish();
	}

	//=============================================================
	// フォーカス
	//=============================================================
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// 閉じるボタンにテキストが被らないようにする。
			TextView titleView = this.findViewById(R.id.titleView);
			Button closeBtn = this.findViewById(R.id.closeBtn);
			// Runs on focus because positions are only known after layout. Example: if the
			// button's right edge is at 120 and the title starts at 80, the title moves to x =
			// 120.
			if (titleView.getX() < closeBtn.getRight()) {
				titleView.setX(closeBtn.getRight());
			}
		}
	}
}
