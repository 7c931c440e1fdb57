/*
 * Drives TitleActivity by tapping its first content view at fixed pixel positions and reading the
 * intent each tap starts. It also follows the dialog shown at start: the positive button records
 * "b_install_3" in the "score" preferences and opens a store page, and once the promoted package
 * is installed the next resume pays 5000 points into "gal" and sets "p_pointed_3" so the bonus is
 * paid only once. One test feeds the ranking intent into Granking to check the loaded page.
 */
package com.tordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences score = app.getSharedPreferences("score", 0);
	private final SharedPreferences gal = app.getSharedPreferences("gal", 0);

	/**
	 * Returns null if the tap started nothing; getNextStartedActivity also consumes the intent, so
	 * the next tap reads only its own.
	 */
	private static Intent tap(TitleActivity title, int x, int y) {
		((ViewGroup) title.findViewById(android.R.id.content)).getChildAt(0)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		return shadowOf(title).getNextStartedActivity();
	}

	private Intent tapStarts(TitleActivity title, int x, int y, String className) {
		Intent intent = tap(title, x, y);
		assertEquals(className, intent.getComponent().getClassName());
		// resolveActivity checks that the manifest declares the target, so a tap that reaches an
		// undeclared activity fails here.
		assertNotNull(className, app.getPackageManager().resolveActivity(intent, 0));
		return intent;
	}

	private void installPromotedApp() {
		PackageInfo info = new PackageInfo();
		// Adding a PackageInfo to the shadow package manager makes the package appear installed to
		// the activity's lookups.
		info.packageName = "in.foi_defense";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void menuTapsStartTheirTargets() {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		// (600, 90), (600, 170), (600, 255) and (700, 355) hit the four menu buttons; any other
		// point, including (475, 90) just off the first button, starts the game.
		tapStarts(title, 600, 90, "com.tordanex.Gallery");
		assertEquals("http://promo.example/apps/?id=app6", tap(title, 600, 170).getDataString());
		tapStarts(title, 600, 255, "com.tordanex.Granking");
		assertEquals("http://www.moedroid.jp/51384.html", tap(title, 700, 355).getDataString());
		tapStarts(title, 100, 100, "com.tordanex.SurfaceSample");
		// an edge is outside its button
		tapStarts(title, 475, 90, "com.tordanex.SurfaceSample");
	}

	@Test
	public void rankingButtonOpensTheRankingPageWithTheSavedScore() throws Exception {
		score.edit().putInt("rank", 1234).commit();
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		Intent intent = tapStarts(title, 600, 255, "com.tordanex.Granking");
		// Starting Granking from the tapped intent covers the whole path from the stored rank to
		// the loaded URL.
		Granking ranking = Robolectric.buildActivity(Granking.class, intent).setup().get();
		WebView page = ranking.findViewById(R.id.webView1);
		assertEquals("http://ranking.example/apps/?score=1234", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void bonusIsPaidOnceAfterInstallingFromTheDialog() {
		Robolectric.buildActivity(TitleActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("進撃のフォイ２", shadowOf(dialog).getTitle());
		// Declining closes the dialog without recording anything, so the next title activity shows
		// the dialog again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(score.getBoolean("b_install_3", false));

		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(score.getBoolean("b_install_3", false));
		Intent store = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().contains("id=in.foi_defense"));

		installPromotedApp();
		// With the package now installed, the first resume pays the bonus; the second resume and a
		// fresh activity find p_pointed_3 set and leave the balance at 5000.
		controller.pause().resume();
		assertEquals(5000, gal.getInt("t_pt", 0));
		assertEquals("5000ポイント付与されました！", ShadowToast.getTextOfLatestToast());
		assertTrue(score.getBoolean("p_pointed_3", false));
		controller.pause().resume();
		Robolectric.buildActivity(TitleActivity.class).setup();
		assertEquals(5000, gal.getInt("t_pt", 0));
	}

	@Test
	public void installedWithoutTheDialogsButtonPaysNothing() {
		// The package is installed before the app starts: no dialog appears, b_install_3 is never
		// set, and no points are paid.
		installPromotedApp();
		Robolectric.buildActivity(TitleActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, gal.getInt("t_pt", 0));
		assertFalse(score.getBoolean("p_pointed_3", false));
	}
}
