/*
 * Shows the game-over screen: it takes the last score from preferences, ranks it into a stored top
 * five once per finished game, adds it to a running point total, and draws the result over a
 * stretched background. Ranking runs inside onDraw, guarded by the "flag_r" key, which the update
 * resets to 0 and commits so that later redraws don't insert the same score again. onDraw also
 * rescales the two button positions; onTouchEvent then hit-tests taps against those positions. A
 * tap on neither button returns to the title screen. The music player is released before leaving
 * by the share or title path.
 */
package com.tordanex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class MyOverView extends View {
	private Context mContext; // Activityのコンテキスト
	private Bitmap mGameOver; // Overの画像
	private SharedPreferences mSettings; // ランク保存用
	private SharedPreferences.Editor mSettingsEditor;// ランク保存用
	private SharedPreferences gal; // ギャラリー保存用
	private SharedPreferences.Editor galEditor;// ギャラリー保存用
	private Bitmap mBestScore; // BestScoreの画像
	private Bitmap mTwitter; // ツイッターロゴ
	/**
	 * Base coordinates for the original background size; onDraw overwrites these with scaled
	 * values before they are drawn or hit-tested.
	 */
	private int twitterX = 75; // Xの座標
	private int twitterY = 370; // Yの座標
	private Bitmap mhp; // HPロゴ
	private float hp_x = 700; // Xの座標
	private float hp_y = 370; // Yの座標
	/**
	 * Set only by a new first place and not cleared here, so a later redraw of this view still
	 * shows the BestScore image.
	 */
	public boolean bs_flag = false; // BestScoreの画像表示するかしないか
	/**
	 * Screen size divided by background image size on each axis, recomputed on every draw.
	 */
	float w_size;
	float h_size;
	// コンストラクタ
	public MyOverView(Context context) {
		super(context);
		mContext = context;
		// 背景をタッチするように設定
		setFocusable(true);

		Resources res = this.getContext().getResources();

		mGameOver = BitmapFactory.decodeResource(res, R.drawable.over);
		mBestScore = BitmapFactory.decodeResource(res, R.drawable.bestscore);
		mTwitter = BitmapFactory.decodeResource(res, R.drawable.twitter);
		mhp = BitmapFactory.decodeResource(res, R.drawable.hp);

		// スコアの保存先を取得
		mSettings = mContext.getSharedPreferences(MODE_SETTINGS,
				Context.MODE_PRIVATE);
		// Values put through this editor are staged and only written by the commit near the end of
		// onDraw.
		mSettingsEditor = mSettings.edit();

		// ギャラリーの保存先を取得
		gal = mContext.getSharedPreferences("gal", Context.MODE_PRIVATE);
		galEditor = gal.edit();
	}

	Paint p = new Paint();

	SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 変数宣言
		int score = mSettings.getInt("rank", 0); // スコアを格納
		int rank1 = mSettings.getInt("rank1", 0); // 1位のスコア
		int rank2 = mSettings.getInt("rank2", 0); // 2位のスコア
		int rank3 = mSettings.getInt("rank3", 0); // 3位のスコア
		int rank4 = mSettings.getInt("rank4", 0); // 4位のスコア
		int rank5 = mSettings.getInt("rank5", 0); // 5位のスコア
		// Only the value 1 triggers the ranking update.
		int flag_r = mSettings.getInt("flag_r", 0); // 正常に遷移したかのパラメータ
		int t_pt = gal.getInt("t_pt", 0); // ポイントの合計
		// 正常に遷移していたらランキングを更新する
		if (flag_r == 1) {
			mBgm.setLooping(false);
			mBgm.setVolume(1, 1);
			mBgm.seekTo(0);
			mBgm.start();
			// ランキングの更新は一回だけ行う（flag_rを0に戻す）
			if (score >= rank1) {
				rank5 = rank4;
				rank4 = rank3;
				rank3 = rank2;
				rank2 = rank1;
				rank1 = score;

				// Only a new first place sets this, and only then is the BestScore image drawn.
				bs_flag = true;

			} else if (score < rank1 && score >= rank2) {
				rank5 = rank4;
				rank4 = rank3;
				rank3 = rank2;
				rank2 = score;
			} else if (score < rank2 && score >= rank3) {
				rank5 = rank4;
				rank4 = rank3;
				rank3 = score;
			} else if (score < rank3 && score >= rank4) {
				rank5 = rank4;
				rank4 = score;
			} else if (score < rank4 && score >= rank5) {
				rank5 = score;
			}
			// A score below fifth place changes no rank but is still added to the point total.
			t_pt = t_pt + score;
			// Committed together with the ranks below, so the update is not repeated on the next
			// draw.
			mSettingsEditor.putInt("flag_r", 0);
			galEditor.putInt("t_pt", t_pt);
		}

		p.setColor(Color.RED);

		// 画面サイズ取得
		float width = getContext().getResources().getDisplayMetrics().widthPixels;
		float height = getContext().getResources().getDisplayMetrics().heightPixels;

		// 画像サイズ取得
		float mapw = mGameOver.getWidth();
		float maph = mGameOver.getHeight();
		
		// For example, a 1280-pixel-wide screen and an 800-pixel-wide image give 1.6, so the image
		// fills the whole width.
		w_size = width / mapw;
		h_size = height / maph;

		// 画像サイズ
		Rect rect = new Rect(0, 0, (int) mapw, (int) maph);

		// 画像引き伸ばし
		RectF rectF = new RectF(0, 0, w_size * mapw, h_size * maph);

		// ボタンの座標は元の座標から拡大する
		twitterX = (int) (75*w_size);
		twitterY = (int) (370*h_size);
		hp_x = (int) (700*w_size);
		hp_y = (int) (370*h_size);
		
		if (bs_flag == true) {
			// ハイスコアの場合
			canvas.drawARGB(255, 0, 0, 0);
			canvas.drawBitmap(mGameOver, rect, rectF, null);
			// BestScoreの画像はスコアの右に、文字と同じ固定座標で表示
			canvas.drawBitmap(mBestScore, 260, 50, null);

		} else {
			// ハイスコアじゃない場合 gameoverの画像だけ表示
			canvas.drawARGB(255, 0, 0, 0);
			canvas.drawBitmap(mGameOver, rect, rectF, null);
		}

		// SharePreferencesをセット・コミットする
		mSettingsEditor.putInt("rank1", rank1);
		mSettingsEditor.putInt("rank2", rank2);
		mSettingsEditor.putInt("rank3", rank3);
		mSettingsEditor.putInt("rank4", rank4);
		mSettingsEditor.putInt("rank5", rank5);
		// Commits both editors on every draw, including when no update ran.
		mSettingsEditor.commit();
		galEditor.commit();

		Paint paint = new Paint();
		// 半透明の青にする
		paint.setARGB(128, 102, 102, 255);
		// 塗りつぶす
		paint.setStyle(Paint.Style.FILL);

		// 四角で陰をつける
		RectF datOne = new RectF(40, 50, 250, 310);

		// 半透明の背景をつける
		canvas.drawRect(datOne, paint);
		Paint mainPaint = new Paint();
		// フォントの設定
		Typeface typeface = Typeface.createFromAsset(
				getContext().getAssets(), "dotsalf3.ttf");
		// 上でセットしたtypefaceを適用
		mainPaint.setTypeface(typeface);
		mainPaint.setTextSize(15);
		mainPaint.setARGB(168, 255, 51, 153);

		canvas.drawText("YourScore is ", 50, 70, mainPaint);
		canvas.drawText("BestScore", 50, 140, mainPaint);
		canvas.drawText("1st  " + rank1 + " pt", 50, 180, mainPaint);
		canvas.drawText("2nd  " + rank2 + " pt", 50, 210, mainPaint);
		canvas.drawText("3rd  " + rank3 + " pt", 50, 240, mainPaint);
		canvas.drawText("4th  " + rank4 + " pt", 50, 270, mainPaint);
		canvas.drawText("5th  " + rank5 + " pt", 50, 300, mainPaint);
		
		mainPaint.setTextSize(25);
		mainPaint.setARGB(255, 255, 51, 153);
		canvas.drawText(score + "pt", 50, 105, mainPaint);

		canvas.drawBitmap(mTwitter, twitterX, twitterY, null); // ツイッターボタン
		canvas.drawBitmap(mhp, hp_x, hp_y, null); // HPボタン

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 座標を変数に格納
			int x = (int) event.getX();
			int y = (int) event.getY();

			// twitterボタンの中心座標を算出
			int twittercX = twitterX + mTwitter.getWidth() / 2;
			int twittercY = twitterY + mTwitter.getHeight() / 2;

			// hpボタンの中心座標を算出
			float hpcX = hp_x + mhp.getWidth() / 2;
			float hpcY = hp_y + mhp.getHeight() / 2;

			// twitterボタンの中心座標とタッチした円の中心座標の距離を算出
			double distance = Math.sqrt((Math.abs(twittercX - x) * Math
					.abs(twittercX - x))
					+ (Math.abs(twittercY - y) * Math.abs(twittercY - y)));

			// hpタッチした円の中心座標とhpの中心座標の距離を算出
			double distance_hp = Math.sqrt((Math.abs(hpcX - x) * Math.abs(hpcX - x))
					+ (Math.abs(hpcY - y) * Math.abs(hpcY - y)));

			// 距離より、twitter半径と、hpの半径を算出する
			int bmx = mTwitter.getWidth() / 2;
			int hmx = mhp.getWidth() / 2;

			// 距離とtwitterの半径の大小比較
			if (distance < bmx) {// 距離 < twitter半径の場合twitterがおされた
				// The player is released before leaving; the homepage branch keeps it playing.
				mBgm.release();
				int score = mSettings.getInt("rank", 0); // スコアを格納
				// 新しいintentを作る
				Intent intent = new Intent();
				// ツイッターのアプリで処理されるように変更
				intent.setClassName("com.twitter.android",
						"com.twitter.android.PostActivity");
				intent.putExtra(Intent.EXTRA_TEXT, "ぶんぶんあやのスコアは  "
						+ score
						+ " ptl なう  "
						+ "https://play.google.com/store/apps/details?id=com.tordanex"
						+ "  #ぶんぶんあや");
				// The intent names a fixed app package and activity, so starting it fails when
				// that app is absent, and a toast reports this.
				try {
					// intentを実行させる（ツイッターアプリに遷移する）
					mContext.startActivity(intent);
				} catch (Exception e) {
					// ツイッターアプリが入っていない場合、エラーが発生するのでトーストを表示する
					Toast.makeText(getContext(), "Twitter is not installed",
							Toast.LENGTH_LONG).show();
				}
			} else if (distance_hp < hmx) {
				// 半径よりhpが押されたのでhpのアプリのページに遷移
				
				// 開くページ
				Uri url = Uri.parse("http://developer.example/apps/");
				// ホームページを開くIntent
				Intent it = new Intent(Intent.ACTION_VIEW, url);
				// A failure to open the page is ignored and the screen stays.
				try {
					// intentを実行させる（ブラウザに遷移する）
					mContext.startActivity(it);
				} catch (Exception e) {
				}
			} else {
				// その他の場合はもう一回遊ぶボタンがおされたものとする
				mBgm.release();
				// 新しいintentを作る
				Intent intent = new Intent();
				// タイトル画面へ
				intent.setClassName("com.tordanex",
						"com.tordanex.TitleActivity");

				// intentを実行させる（タイトル画面に遷移する）
				mContext.startActivity(intent);
			}
		}
		return true;
	}
	/**
	 * Field initializers run after super(context) returns, so getContext() is already valid here,
	 * and the player exists before the first onDraw starts it.
	 */
	MediaPlayer mBgm = MediaPlayer.create(getContext(),
			R.raw.gover);

	// 画面が破棄されてビューが外れたらSoundPoolを解放する
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The sound pool is tied to the view's attachment and is freed when the view leaves its
		// window.
		soundPool.release();
	}

	// アクティビティの戻り値"0"はブラウザ
	static final int MY_INTENT_BROWSER = 0;
	// 定数
	private static final String MODE_SETTINGS = "score";
}
