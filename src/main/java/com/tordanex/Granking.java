package com.tordanex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Ranking page: the game's ranking page in a web view, given the saved score ("rank" in the
 * "score" preferences) as a query value.
 */
public class Granking extends Activity {
	// ランキングページ
	private static final String RANKING_URL = "http://ranking.example/apps/?score=";
	private static final String MODE_SETTINGS = "score";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全画面表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.granking);

		SharedPreferences mSettings = getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(RANKING_URL + mSettings.getInt("rank", 0));
	}
}
