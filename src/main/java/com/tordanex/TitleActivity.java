/*
 * Shows the MyView title screen and runs a one-time install reward. Flags live in the "score"
 * preferences file and the point total t_pt lives in the "gal" file. While no reward has been
 * given, it checks whether another app's package is installed; if it is, and the user earlier
 * accepted the install dialog, it adds 5000 to t_pt and records the reward. If the package is
 * missing, onCreate shows a dialog whose positive button records consent and opens the store page.
 * onResume repeats the check, so returning after installing grants the points.
 */
package com.tordanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;

public class TitleActivity extends Activity {
    DisplayMetrics metrics;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mSettingsEditor;
    private SharedPreferences gal;
	private SharedPreferences.Editor galEditor;
    private static final String MODE_SETTINGS = "score";

    //apps
    boolean p_installed_3 = false;//f3がインストールされているか
    /**
     * Set only by the dialog's install button, so a package installed any other way earns no
     * points.
     */
    boolean b_install_3 = false;//f3がダイアログ経由でインストールされたか
    /**
     * Once stored as true, it stops all later package checks.
     */
    boolean p_pointed_3 = false;//f3の報酬を獲得したか？
    OverActivity over;
   
	
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Has to come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyView mView = new MyView(this);
    	setContentView(mView);
    	mSettings = getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
		mSettingsEditor = mSettings.edit();
		gal = getSharedPreferences("gal", MODE_PRIVATE);
    	galEditor= gal.edit();

    	
        //apps
    	b_install_3 = mSettings.getBoolean("b_install_3",false);
    	p_pointed_3 = mSettings.getBoolean("p_pointed_3",false);
    	// Skipping the whole check after a reward means neither the grant nor the dialog can
    	// happen twice.
    	if (p_pointed_3 == false) {
    	PackageManager pm = getPackageManager();
		List<ApplicationInfo> list = pm.getInstalledApplications(0);
		// Only logs each installed package; the list plays no part in the decision.
		for (ApplicationInfo info : list) {
			Log.i("PackageManagerTest", info.packageName);
		}
		try {
			// Throws NameNotFoundException when the package is absent, which sends control to the
			// catch block.
			pm.getApplicationInfo("in.foi_defense", 0);
			Log.i("PackageManagerTest", "in.foi_defense is found");
			//インストール済み＋報酬未受け取りでb_install_3true
			if (b_install_3) {
				int t_pt = gal.getInt("t_pt", 0);
				// For example, a stored 1200 becomes 6200.
				t_pt +=5000;
				galEditor.putInt("t_pt", t_pt);
				galEditor.commit();
				// Committed here, before onResume runs right after onCreate, so onResume reads
				// true and does not grant a second time.
				p_pointed_3= true;
				mSettingsEditor.putBoolean("p_pointed_3", p_pointed_3);
				mSettingsEditor.commit();
				Toast.makeText(this, "5000ポイント付与されました！", Toast.LENGTH_LONG).show();

			}
			p_installed_3= true;

			} catch (NameNotFoundException e) {
				Log.i("PackageManagerTest", "in.foi_defense is not found");
				p_installed_3= false;
			}		
		
       // The dialog appears only when the package is absent; an installed package without prior
       // consent gets neither dialog nor points.
       if (p_installed_3 == false) {
 			// apps ダイアログ表示
 			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
 			alertDialog.setIcon(R.drawable.apps);
 			alertDialog.setTitle("進撃のフォイ２");
 			alertDialog.setMessage("期間限定キャンペーン！！\nアプリをインストール後起動で\nギャラリー開放に必要なゲーム中に\n獲得できるポイントを\n5000ポイント付与します！！");
 			alertDialog.setPositiveButton("インストールする", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					Log.d("AlertDialog", "Positive which :" + which);
 					// Committed before leaving for the store, so the flag survives even if this
 					// activity is destroyed in the meantime.
 					b_install_3 = true;
 					mSettingsEditor.putBoolean("b_install_3", b_install_3);
 					mSettingsEditor.commit();
 					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.foi_defense&referrer=tordanex");
 					 
 					Intent i = new Intent(Intent.ACTION_VIEW, uri);
 					startActivity(i);
 					
 					
 				}
 				});
 			alertDialog.setNegativeButton("しない", new DialogInterface.OnClickListener() {				
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					Log.d("AlertDialog", "Negative which :" + which);
 				}
 			});
 			alertDialog.show();
 			
       }
        			
    	}
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Re-read from storage because onCreate or the dialog may have changed the stored flags
        // since the fields were last set.
        b_install_3 = mSettings.getBoolean("b_install_3",false);
    	p_pointed_3 = mSettings.getBoolean("p_pointed_3",false);    	
    	if (p_pointed_3 == false) {
    		    	PackageManager pm = getPackageManager();
    				List<ApplicationInfo> list = pm.getInstalledApplications(0);
    				
    				for (ApplicationInfo info : list) {
    					Log.i("PackageManagerTest", info.packageName);
    				}
    				try {
    					pm.getApplicationInfo("in.foi_defense", 0);    					
    					Log.i("PackageManagerTest", "in.foi_defense is found");
    					// Same grant as in onCreate; this path runs when the user comes back after
    					// installing from the store page.
    					if (b_install_3) {
    						int t_pt = gal.getInt("t_pt", 0);
        					t_pt +=5000;
        					galEditor.putInt("t_pt", t_pt);
        					galEditor.commit();
        					p_pointed_3= true;
        					mSettingsEditor.putBoolean("p_pointed_3", p_pointed_3);
    						mSettingsEditor.commit();
        					Toast.makeText(this, "5000ポイント付与されました！", Toast.LENGTH_LONG).show();
    					}
    					p_installed_3= true;
    					// onResume only ever grants points; it never shows the install dialog.
    					return;
    					} catch (NameNotFoundException e) {
    						Log.i("PackageManagerTest", "in.foi_defense is not found");
    						p_installed_3= false;
    					}
    	}
	}//onResume

    @Override
    public void onPause() {
        super.onPause();
    }
}
