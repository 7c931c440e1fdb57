/*
 * Shows a reward gallery of four images that are bought with points kept in the private preference
 * file "gal". In that file, t_pt is the balance, gal_dataN is 0 while image N is locked and 1 once
 * bought, and view_flagN is 1 while image N fills the large view. onCreate draws the price or
 * unlocked labels, the balance and the thumbnails from these keys, then gives each thumbnail
 * button a listener that either asks the user to pay or shows the image at once. Paying subtracts
 * the price, marks the image unlocked and sets its view flag in one commit. A later touch that
 * reaches the activity blacks out the large view, clears every view flag and redraws the labels
 * and balance from storage.
 */
package com.tordanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Gallery extends Activity{
	/**
	 * The listeners and the touch handler look these views up again with findViewById and reassign
	 * the fields before using them, so the fields hold no state that those handlers depend on.
	 */
	ImageButton g_button1, g_button2, g_button3, g_button4;
	TextView imageText1, imageText2, imageText3, imageText4;
	TextView T03, T01;
	/**
	 * One large image area is shared by all four buttons: the image opened last replaces the one
	 * before, and the touch handler paints it black.
	 */
	ImageView g_view;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so both feature requests and
		// the fullscreen flag changes come first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);

		// Missing keys read as 0, so on a first run every image is locked, the balance is 0 and
		// every label shows its price.
		SharedPreferences gal = getSharedPreferences("gal", MODE_PRIVATE);
		int gal_data1 = gal.getInt("gal_data1", 0);
		int gal_data2 = gal.getInt("gal_data2", 0);
		int gal_data3 = gal.getInt("gal_data3", 0);
		int gal_data4 = gal.getInt("gal_data4", 0);
		int t_pt = gal.getInt("t_pt", 0);
		gal.getInt("view_flag", 0);

		imageText1 = (TextView)findViewById(R.id.imageText1);
		imageText2 = (TextView)findViewById(R.id.imageText2);
		imageText3 = (TextView)findViewById(R.id.imageText3);
		imageText4 = (TextView)findViewById(R.id.imageText4);

		// Only the values 0 and 1 are handled; any other stored value leaves the label as the
		// layout defines it.
		switch(gal_data1){
		case 0:
			imageText1.setText("1000PT");
			break;
		case 1:
			imageText1.setText("開放済み");
			break;
		}

		switch(gal_data2){
		case 0:
			imageText2.setText("6000PT");
			break;
		case 1:
			imageText2.setText("開放済み");
			break;
		}

		switch(gal_data3){
		case 0:
			imageText3.setText("30000PT");
			break;
		case 1:
			imageText3.setText("開放済み");
			break;
		}

		switch(gal_data4){
		case 0:
			imageText4.setText("60000PT");
			break;
		case 1:
			imageText4.setText("開放済み");
			break;
		}

		T03 = (TextView)findViewById(R.id.T03);
		// The balance is shown as the number followed by PT, so a stored 2500 appears as 2500PT.
		T03.setText(t_pt + "PT");

		T01 = (TextView)findViewById(R.id.T01);
		T01.setText("ゲーム中に貯めたポイントで\nご褒美画像が見れるよ～");

		// The thumbnail is decoded even while the image is locked, but it is set on the button
		// only when gal_data1 is 1, so a locked button keeps the image from its layout.
		Bitmap g_image1 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery1);
		g_button1 = (ImageButton)findViewById(R.id.imageButton1);
		if(gal_data1 == 1){ //開放済みの場合1の値が入る
			g_button1.setImageBitmap(g_image1);
		}
		g_button1.setOnClickListener(new View.OnClickListener()
	      {
	        public void onClick(View v) {
	        	// State is read again at click time rather than taken from onCreate, because a
	        	// purchase made earlier on this screen has changed it since then.
	        	SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    		int gal_data1 = gal.getInt("gal_data1", 0);

	    		if(gal_data1 == 0){ //未開放だったらポイント確認
	    			// The dialog cannot be dismissed with back or an outside touch, so it closes
	    			// only through Yes or No.
	    			AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
	    			builder.setMessage("閲覧するには、1000PT必要です。ポイントを払いますか？")
	    			       .setCancelable(false)
	    			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    			        	   // A second dialog opened by a quick double tap finds the image already
	    			        	   // unlocked and charges nothing.
	    			        	   if(gal.getInt("gal_data1", 0) == 1) return; //開放済みなら何もしない
	    			        	   int t_pt = gal.getInt("t_pt", 0);
	       			        	   // Worked example: a balance of 1500 passes the check and 500 is
	       			        	   // stored; a balance of 999 fails and nothing is written.
	       			        	   if(  t_pt >= 1000){  //ポイントが足りたら
	       			        		   t_pt = t_pt - 1000;
	       				        	  SharedPreferences.Editor edit = gal.edit();
	       				        	  Bitmap g_view1 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery1);
	       				        	  g_view = (ImageView)findViewById(R.id.g_view);
	       				        	  g_view.setImageBitmap(g_view1);//とりあえず開放済み
	       				        	  // Balance, unlock state and view flag go into one editor and
	       				        	  // are written by a single commit, so they are stored
	       				        	  // together; the view flag is what lets the next touch black
	       				        	  // out the image.
	       				        	  edit.putInt("t_pt", t_pt);
	       				        	  edit.putInt("gal_data1", 1);
	       				        	  edit.putInt("view_flag1", 1);
	       				        	  edit.commit();
	       				        	  // The thumbnail replaces the locked button image at once,
	       				        	  // but the price label and balance text are not changed here;
	       				        	  // they update only when a touch clears the large image or
	       				        	  // the screen is created again.
	       				        	  Bitmap g_image1 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery1);
	       				        	  g_button1 = (ImageButton)findViewById(R.id.imageButton1);
	       				        	  g_button1.setImageBitmap(g_image1);
	       			        	   }
	       			        	   else{  //ポイントが足りなかったら
	       			        		   // When points are short nothing is stored, and the dialog
	       			        		   // closes with a notice to the user.
	       			        		   dialog.cancel();
	       			        		   Toast.makeText(Gallery.this, "ポイントが足りません", Toast.LENGTH_LONG).show();
	       			        	   }
	    			               }
	    			       })
	    			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			                dialog.cancel();
	    			           }
	    			       });
	    			builder.create();
	    			builder.show();//ポップアップ
	    		}
	    		else if( gal_data1 == 1){  //開放済みの場合
	    			SharedPreferences.Editor edit = gal.edit();
	    			Bitmap g_view1 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery1);
	    			g_view = (ImageView)findViewById(R.id.g_view);
	    			g_view.setImageBitmap(g_view1);
	    			edit.putInt("gal_data1", 1);
	    			edit.putInt("view_flag1", 1);
	    			edit.commit();
	    		}
	        }
	      });



		// Buttons 2 to 4 repeat the logic of button 1 with their own keys and drawables, at prices
		// of 6000, 30000 and 60000 points.
		Bitmap g_image2 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery2);
		g_button2 = (ImageButton)findViewById(R.id.imageButton2);
		if(gal_data2 == 1){ //開放済みの場合1の値が入る
			g_button2.setImageBitmap(g_image2);
		}
		g_button2.setOnClickListener(new View.OnClickListener()
	      {
	        public void onClick(View v) {
	        	SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    		int gal_data2 = gal.getInt("gal_data2", 0);

	    		if(gal_data2 == 0){ //未開放だったらポイント確認
	    			AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
	    			builder.setMessage("閲覧するには、6000PT必要です。ポイントを払いますか？")
	    			       .setCancelable(false)
	    			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    			        	   // Reading the key again at Yes time means a second dialog
	    			        	   // opened before the first purchase finished cannot charge
	    			        	   // twice.
	    			        	   if(gal.getInt("gal_data2", 0) == 1) return; //開放済みなら何もしない
	    			        	   int t_pt = gal.getInt("t_pt", 0);
	       			        	   // Example: a balance of 7000 leaves 1000 after paying; the
	       			        	   // check and the subtraction use the same price, so this path
	       			        	   // cannot store a negative balance.
	       			        	   if(  t_pt >= 6000){  //ポイントが足りたら
	       				        	   // Nothing is stored until commit, so creating the editor
	       				        	   // before the subtraction does not change the result.
	       				        	   SharedPreferences.Editor edit = gal.edit();
	       			        		   t_pt = t_pt - 6000;
	       				        	  Bitmap g_view2 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery2);
	       				        	  g_view = (ImageView)findViewById(R.id.g_view);
	       				        	  g_view.setImageBitmap(g_view2);//とりあえず開放済み
	       				        	  edit.putInt("t_pt", t_pt);
	       				        	  edit.putInt("gal_data2", 1);
	       				        	  edit.putInt("view_flag2", 1);
	       				        	  edit.commit();
	       				        	  Bitmap g_image2 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery2);
	       				        	  g_button2 = (ImageButton)findViewById(R.id.imageButton2);
	       				        	  g_button2.setImageBitmap(g_image2);
	       			        	   }
	       			        	   else{  //ポイントが足りなかったら
	       			        		   dialog.cancel();
	       			        		   Toast.makeText(Gallery.this, "ポイントが足りません", Toast.LENGTH_LONG).show();
	       			        	   }
	    			               }
	    			       })
	    			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			                dialog.cancel();
	    			           }
	    			       });
	    			builder.create();
	    			builder.show();//ポップアップ
	    		}
	    		else if( gal_data2 == 1){  //開放済みの場合
	    			SharedPreferences.Editor edit = gal.edit();
	    			Bitmap g_view2 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery2);
	    			g_view = (ImageView)findViewById(R.id.g_view);
	    			g_view.setImageBitmap(g_view2);
	    			edit.putInt("gal_data2", 1);
	    			edit.putInt("view_flag2", 1);
	    			edit.commit();
	    		}
	        }
	      });



		Bitmap g_image3 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery3 );
		g_button3 = (ImageButton)findViewById(R.id.imageButton3);
		if(gal_data3 == 1){ //開放済みの場合1の値が入る
			g_button3.setImageBitmap(g_image3);
		}
		g_button3.setOnClickListener(new View.OnClickListener()
	      {
	        public void onClick(View v) {
	        	SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    		int gal_data3 = gal.getInt("gal_data3", 0);

	    		if(gal_data3 == 0){ //未開放だったらポイント確認
	    			AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
	    			builder.setMessage("閲覧するには、30000PT必要です。ポイントを払いますか？")
	    			       .setCancelable(false)
	    			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    			        	   if(gal.getInt("gal_data3", 0) == 1) return; //開放済みなら何もしない
	    			        	   int t_pt = gal.getInt("t_pt", 0);
	       			        	   // Example: 45000 points pays 30000 and keeps 15000, while 29999
	       			        	   // is refused with the notice.
	       			        	   if(  t_pt >= 30000){  //ポイントが足りたら
	       				        	   SharedPreferences.Editor edit = gal.edit();
	       			        		   t_pt = t_pt - 30000;
	       				        	  Bitmap g_view3 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery3);
	       				        	  g_view = (ImageView)findViewById(R.id.g_view);
	       				        	  g_view.setImageBitmap(g_view3);//とりあえず開放済み
	       				        	  edit.putInt("t_pt", t_pt);
	       				        	  edit.putInt("gal_data3", 1);
	       				        	  edit.putInt("view_flag3", 1);
	       				        	  edit.commit();
	       				        	  Bitmap g_image3 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery3);
	       				        	  g_button3 = (ImageButton)findViewById(R.id.imageButton3);
	       				        	  g_button3.setImageBitmap(g_image3);
	       			        	   }
	       			        	   else{  //ポイントが足りなかったら
	       			        		   dialog.cancel();
	       			        		   Toast.makeText(Gallery.this, "ポイントが足りません", Toast.LENGTH_LONG).show();
	       			        	   }
	    			               }
	    			       })
	    			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			                dialog.cancel();
	    			           }
	    			       });
	    			builder.create();
	    			builder.show();//ポップアップ
	    		}
	    		else if( gal_data3 == 1){  //開放済みの場合
	    			SharedPreferences.Editor edit = gal.edit();
	    			Bitmap g_view3 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery3);
	    			g_view = (ImageView)findViewById(R.id.g_view);
	    			g_view.setImageBitmap(g_view3);
	    			edit.putInt("gal_data3", 1);
	    			edit.putInt("view_flag3", 1);
	    			edit.commit();
	    		}
	        }
	      });



		Bitmap g_image4 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery4 );
		g_button4 = (ImageButton)findViewById(R.id.imageButton4);
		if(gal_data4 == 1){ //開放済みの場合1の値が入る
			g_button4.setImageBitmap(g_image4);
		}
		g_button4.setOnClickListener(new View.OnClickListener()
	      {
	        public void onClick(View v) {
	        	SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    		int gal_data4 = gal.getInt("gal_data4", 0);

	    		if(gal_data4 == 0){ //未開放だったらポイント確認
	    			AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
	    			builder.setMessage("閲覧するには、60000PT必要です。ポイントを払いますか？")
	    			       .setCancelable(false)
	    			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
	    			        	   if(gal.getInt("gal_data4", 0) == 1) return; //開放済みなら何もしない
	    			        	   int t_pt = gal.getInt("t_pt", 0);
	       			        	   // Example: exactly 60000 points is enough and leaves 0, because
	       			        	   // the check is >= rather than >.
	       			        	   if(  t_pt >= 60000){  //ポイントが足りたら
	       				        	   SharedPreferences.Editor edit = gal.edit();
	       			        		   t_pt = t_pt - 60000;
	       				        	  Bitmap g_view4 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery4);
	       				        	  g_view = (ImageView)findViewById(R.id.g_view);
	       				        	  g_view.setImageBitmap(g_view4);//とりあえず開放済み
	       				        	  edit.putInt("t_pt", t_pt);
	       				        	  edit.putInt("gal_data4", 1);
	       				        	  edit.putInt("view_flag4", 1);
	       				        	  edit.commit();
	       				        	  Bitmap g_image4 = BitmapFactory.decodeResource( getResources(), R.drawable.s_gallery4);
	       				        	  g_button4 = (ImageButton)findViewById(R.id.imageButton4);
	       				        	  g_button4.setImageBitmap(g_image4);
	       			        	   }
	       			        	   else{  //ポイントが足りなかったら
	       			        		   dialog.cancel();
	       			        		   Toast.makeText(Gallery.this, "ポイントが足りません", Toast.LENGTH_LONG).show();
	       			        	   }
	    			               }
	    			       })
	    			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			                dialog.cancel();
	    			           }
	    			       });
	    			builder.create();
	    			builder.show();//ポップアップ
	    		}
	    		else if( gal_data4 == 1){  //開放済みの場合
	    			SharedPreferences.Editor edit = gal.edit();
	    			Bitmap g_view4 = BitmapFactory.decodeResource(getResources(), R.drawable.gallery4);
	    			g_view = (ImageView)findViewById(R.id.g_view);
	    			g_view.setImageBitmap(g_view4);
	    			edit.putInt("gal_data4", 1);
	    			edit.putInt("view_flag4", 1);
	    			edit.commit();
	    		}
	        }
	      });
	}

	/**
	 * The activity receives touches that none of its views consume. Only ACTION_DOWN is acted on,
	 * and true is returned for every event, so every touch that reaches here counts as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:   //タッチ時の処理
			SharedPreferences  gal = getSharedPreferences("gal", MODE_PRIVATE);
			int view_flag1 = gal.getInt("view_flag1", 0);
			int view_flag2 = gal.getInt("view_flag2", 0);
			int view_flag3 = gal.getInt("view_flag3", 0);
			int view_flag4 = gal.getInt("view_flag4", 0);

			// Each image shown sets one flag and this branch clears all four, so any flag at 1
			// means the large view holds an image; with none set, the touch changes nothing.
			if(view_flag1 == 1 || view_flag2 ==1 || view_flag3 ==1 || view_flag4 ==1){
				g_view = (ImageView)findViewById(R.id.g_view);
				// A black drawable is drawn in place of the closed image rather than clearing the
				// view.
				Bitmap g_black = BitmapFactory.decodeResource(getResources(), R.drawable.black);
				g_view.setImageBitmap(g_black);
				SharedPreferences.Editor edit = gal.edit();
				// All four flags are reset together, so the next touch after this one finds none
				// set and does nothing until another image is opened.
				edit.putInt("view_flag1", 0).putInt("view_flag2", 0).putInt("view_flag3", 0).putInt("view_flag4", 0);
 	      	    edit.commit();

 	      	    // These values are read after the commit, so they include every purchase made
 	      	    // since onCreate; the block below repeats the label and balance drawing from
 	      	    // onCreate.
 	      	    int gal_data1 = gal.getInt("gal_data1", 0);
 	      		int gal_data2 = gal.getInt("gal_data2", 0);
 	      		int gal_data3 = gal.getInt("gal_data3", 0);
 	      		int gal_data4 = gal.getInt("gal_data4", 0);
 	      		int t_pt = gal.getInt("t_pt", 0);
 	      		gal.getInt("view_flag", 0);

 	      		imageText1 = (TextView)findViewById(R.id.imageText1);
 	    		imageText2 = (TextView)findViewById(R.id.imageText2);
 	    		imageText3 = (TextView)findViewById(R.id.imageText3);
 	    		imageText4 = (TextView)findViewById(R.id.imageText4);

 	    		// A purchase made before this touch turns its price label into the unlocked text
 	    		// here for the first time.
 	    		switch(gal_data1){
 	    		case 0:
 	    			imageText1.setText("1000PT");
 	    			break;
 	    		case 1:
 	    			imageText1.setText("開放済み");
 	    			break;
 	    		}

 	    		switch(gal_data2){
 	    		case 0:
 	    			imageText2.setText("6000PT");
 	    			break;
 	    		case 1:
 	    			imageText2.setText("開放済み");
 	    			break;
 	    		}

 	    		switch(gal_data3){
 	    		case 0:
 	    			imageText3.setText("30000PT");
 	    			break;
 	    		case 1:
 	    			imageText3.setText("開放済み");
 	    			break;
 	    		}

 	    		switch(gal_data4){
 	    		case 0:
 	    			imageText4.setText("60000PT");
 	    			break;
 	    		case 1:
 	    			imageText4.setText("開放済み");
 	    			break;
 	    		}

 	    		// The balance after a purchase first appears here; for example, 2500 minus a 1000
 	    		// purchase now shows as 1500PT.
 	    		T03 = (TextView)findViewById(R.id.T03);
 	      		T03.setText(t_pt + "PT");

 	      		T01 = (TextView)findViewById(R.id.T01);
 	      		T01.setText("ゲーム中に貯めたポイントで\nご褒美画像が見れるよ～");
			}

		}
	    return true;
	}

	public void init(){

	}
}
