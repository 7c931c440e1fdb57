/*
 * Shows MyOverView full screen with a banner ad laid over it, lets only the back key through, and
 * closes itself once it stops being visible.
 */
package com.tordanex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import jp.co.imobile.android.AdView;

public class OverActivity extends Activity{
	private AdView ad;
    public  int data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// 全画面表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int mediaId = 39271;
		int spotId = 72850;
		ad = AdView.create(this, mediaId, spotId);
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	    // The banner height is 50 density-independent pixels converted to pixels, for example 100
	    // at density 2.0.
	    int height = (int)(50 * metrics.density);
	    
    	MyOverView mView = new MyOverView(this);
    	setContentView(mView);
    	// addContentView layers the ad over the view set just above instead of replacing it.
    	addContentView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
    	ad.start();
    	
    }
    
    //戻るボタン以外のキー入力を無効化
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        return super.dispatchKeyEvent(event);
	    } else {
	        // Reporting every other key as handled drops it before any view sees it.
	        return true;
	    }
	}
    
    @Override
 	public void onPause() {
     	super.onPause();
	    }
    
   @Override
   public void onStop(){
     	super.onStop();
     	// Finishing in onStop means returning to the app later never resumes this screen.
     	finish();
	    }
    
}
