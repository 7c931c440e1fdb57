/*
 * Drives the Gallery activity through its purchase flow, seeding and reading the "gal" preferences
 * that hold the point balance ("t_pt") and one unlock flag per image ("gal_data1" to "gal_data4").
 * Each test writes the balance, builds the activity with open so its views reflect that state,
 * then clicks image buttons, answers the alert dialog and touches the screen. Assertions check the
 * stored values, the label texts and which drawable resource each image view shows, read back
 * through the shadow bitmap.
 */
package com.tordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Opened by name from the same application as the activity, so both see one store; each test
	 * seeds only the keys it needs.
	 */
	private final SharedPreferences gal = RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0);
	private Gallery gallery;

	private void open(int points) {
		// commit writes synchronously, so the balance is stored before setup() creates the
		// activity that displays it.
		gal.edit().putInt("t_pt", points).commit();
		gallery = Robolectric.buildActivity(Gallery.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) gallery.findViewById(id)).getText().toString();
	}

	/** The resource of the image an ImageView or ImageButton shows, or 0 for none. */
	private int image(int id) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) gallery.findViewById(id)).getDrawable();
		// getCreatedFromResId gives the resource the bitmap was decoded from; a view with no
		// drawable yields 0, which marks the large view as still empty.
		return drawable == null ? 0 : shadowOf(drawable.getBitmap()).getCreatedFromResId();
	}

	private AlertDialog clickButton(int id) {
		gallery.findViewById(id).performClick();
		// Returns the newest dialog recorded so far, which can be one from an earlier click; it is
		// null only when no dialog has been shown in the test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The button click posts its listener call to the main looper, so idling it runs the
		// listener before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch() {
		// A single ACTION_DOWN at (10, 10), sent straight to the activity's onTouchEvent rather
		// than through a view.
		gallery.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void buysViewsAndHidesAnImage() {
		// 1500 points buys the 1000-point first image and leaves 500, the value the balance label
		// must show after the touch.
		open(1500);
		assertEquals("1000PT", text(R.id.imageText1));
		assertEquals("60000PT", text(R.id.imageText4));
		assertEquals("1500PT", text(R.id.T03));

		AlertDialog ask = clickButton(R.id.imageButton1);
		assertFalse(shadowOf(ask).isCancelable());
		answer(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(500, gal.getInt("t_pt", 0));
		assertEquals(1, gal.getInt("gal_data1", 0));
		assertEquals(R.drawable.gallery1, image(R.id.g_view));
		assertEquals(R.drawable.s_gallery1, image(R.id.imageButton1));

		// After a purchase the touch blanks the large view with the black drawable and refreshes
		// the labels: the price becomes the unlocked text and the balance reads 500.
		touch();
		assertEquals(R.drawable.black, image(R.id.g_view));
		assertEquals("開放済み", text(R.id.imageText1));
		assertEquals("500PT", text(R.id.T03));
	}

	@Test
	public void notEnoughPointsOrNoChangesNothing() {
		// 5999 points is too few for the second image, so confirming only shows the toast and
		// leaves its button on the launcher icon; the first image is then declined with the
		// negative button.
		open(5999);
		answer(clickButton(R.id.imageButton2), DialogInterface.BUTTON_POSITIVE);
		assertEquals("ポイントが足りません", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_launcher, image(R.id.imageButton2));
		answer(clickButton(R.id.imageButton1), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(5999, gal.getInt("t_pt", 0));
		assertEquals(0, gal.getInt("gal_data1", 0) + gal.getInt("gal_data2", 0));
		assertEquals(0, image(R.id.g_view));
	}

	@Test
	public void unlockedImageIsShownFree() {
		gal.edit().putInt("gal_data3", 1).commit();
		open(100);
		assertEquals("開放済み", text(R.id.imageText3));
		assertEquals(R.drawable.s_gallery3, image(R.id.imageButton3));

		// An unlocked image opens with no confirmation dialog at all and costs nothing, so the
		// balance stays at 100.
		assertNull(clickButton(R.id.imageButton3));
		assertEquals(R.drawable.gallery3, image(R.id.g_view));
		assertEquals(100, gal.getInt("t_pt", 0));
	}

	@Test
	public void touchWithNothingShownDoesNotHide() {
		gal.edit().putInt("gal_data4", 1).commit();
		open(100);
		clickButton(R.id.imageButton4);
		touch();
		// a later touch, here and on the next visit, takes the hide branch no more
		gal.edit().putInt("t_pt", 999).commit();
		touch();
		assertEquals("100PT", text(R.id.T03));
		// open builds a fresh activity over the same preferences; the label still reads 999 after
		// the stored balance is zeroed, showing the touch redrew nothing.
		open(999);
		gal.edit().putInt("t_pt", 0).commit();
		touch();
		assertEquals("999PT", text(R.id.T03));
	}
}
