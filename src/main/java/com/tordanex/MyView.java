/*
 * Draws a fixed title image on a black background and turns single taps into navigation. Four
 * rectangular hot spots open the Gallery activity, a web page, the Granking activity or a second
 * web page, and a tap anywhere else starts SurfaceSample. It also reads a saved integer from the
 * "score" preferences file.
 */
package com.tordanex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

class MyView extends View {
	private SharedPreferences mSettings;
	private SharedPreferences.Editor mSettingsEditor;
	private static final String MODE_SETTINGS = "score";
	
	Paint p = new Paint();

	public int displayHeight;
	public int displayWidth;
	private int score;
	private Bitmap mTitle;
	private Context mContext;

	public MyView(Context context) {
		super(context);

		// 各ウィジェット、レイアウト、値の設定
		mContext = context;
		setFocusable(true);
		// Decoded once and reused on every draw; it is drawn at its own pixel size from the
		// top-left corner, not scaled to the view.
		mTitle=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.start3);
		//保存
		mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
		mSettingsEditor = mSettings.edit();
		
	}

	// 描画時に呼ばれるメソッド
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Opaque black clears the area the title image does not cover.
		canvas.drawARGB(255, 0, 0, 0);
		canvas.drawBitmap(mTitle,0,0,null);
	      
		p.setColor(Color.RED);
	      
		getScore();
	   
	   }
	  
	   // 保存したスコアを取得するor無ければ0を返す
	   public int getScore() {
	      // Reads the same "score" preferences file that TitleActivity uses; a missing "rank" key
	      // yields 0.
	      return mSettings.getInt("rank", 0);
	   }


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//画面密度取得
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		float density = metrics.density;
	
		// シングルタップが押された情報を取得
	      if(event.getAction() == MotionEvent.ACTION_DOWN){
	    	 // ボタンが押された場所を取得
	         int x = (int)event.getX();
	         int y = (int)event.getY();
	         // Hit boxes are in pixels for density 1.5, scaled by density/1.5: at density 2.0 this
	         // box spans x 633.3 to 1040 and y 86.7 to 153.3. The bounds are strict, so a tap
	         // exactly on an edge falls through to the play branch.
	         if(x>475*density/1.5 && x<780*density/1.5 && y>65*density/1.5 && y<115*density/1.5) { // ギャラリーボタンが押された
	        	Intent intent = new Intent();
				intent.setClassName("com.tordanex", "com.tordanex.Gallery");
				mContext.startActivity(intent);
	        }
	        else if(x>475*density/1.5 && x<780*density/1.5 && y>145*density/1.5 && y<200*density/1.5) { // 仲間ボタンが押された
	        	Uri uri = Uri.parse("http://promo.example/apps/?id=app6");  
				Intent i = new Intent(Intent.ACTION_VIEW, uri);  
				mContext.startActivity(i);  
	        }
	        else if(x>475*density/1.5 && x<780*density/1.5 && y>235*density/1.5 && y<280*density/1.5) { // ランキングボタンが押された
	        	Intent intent = new Intent();
				intent.setClassName("com.tordanex", "com.tordanex.Granking");
				mContext.startActivity(intent);
	        }
	        else if(x>640*density/1.5 && x<790*density/1.5 && y>335*density/1.5 && y<380*density/1.5) { //ゴーゴーワッキーボタンが押された
	        	Uri uri = Uri.parse("http://www.moedroid.jp/51384.html");  
				Intent i = new Intent(Intent.ACTION_VIEW, uri);  
				mContext.startActivity(i);  
	        }
	        else { //遊ぶボタンが押された
	        	// Any tap outside the four boxes, edges included, starts SurfaceSample.
	        	Intent intent = new Intent();
				intent.setClassName("com.tordanex", "com.tordanex.SurfaceSample");
				mContext.startActivity(intent);
	        }
	      
	        
	      }
	      // Returning true for every event keeps the rest of each gesture coming to this view.
	      return true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		displayWidth = w;
		displayHeight = h;
	}
}
