/*
 * Hosts MySampleView full screen with the same 50 dp banner ad as OverActivity laid over it, and
 * finishes whenever it is paused.
 */
package com.tordanex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import jp.co.imobile.android.AdView;

public class SurfaceSample extends Activity {
	private AdView ad;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// 全画面表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int mediaId = 39271;
		int spotId = 72850;
		ad = AdView.create(this, mediaId, spotId);
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	    // For example, 75 pixels at density 1.5.
	    int height = (int)(50 * metrics.density);
	    
    	MySampleView mSampleView = new MySampleView(this);
    	setContentView(mSampleView);
    	// Added after setContentView, so the ad sits above the sample view.
    	addContentView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
    	ad.start();
    }
    
    @Override
 	public void onPause() {
     	super.onPause();
     	// Finishing on pause ends this screen on any interruption, so the next tap in MyView
     	// starts a new instance.
     	finish();
	    }
}
