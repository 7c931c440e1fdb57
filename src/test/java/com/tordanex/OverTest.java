/*
 * Exercises the game-over screen by seeding the "score" preferences with the last game's points
 * ("rank"), a pending flag ("flag_r") and the stored top five ("rank1" to "rank5"), then building
 * OverActivity and drawing its view onto a bitmap canvas. The first draw is expected to merge the
 * points into the top five, add them to the "gal" balance and clear the flag, so later draws
 * change nothing. Taps go to the view at scaled coordinates, and the activity each one starts is
 * read back from the shadow.
 */
package com.tordanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences score = app.getSharedPreferences("score", 0);
	private final SharedPreferences gal = app.getSharedPreferences("gal", 0);
	private OverActivity over;
	private MyOverView view;

	@Before
	public void setUp() {
		// The host's media data for the raw sounds, which ShadowMediaPlayer does not have.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Shows the screen after a game that scored the given points, over the given top five. */
	private void afterGame(int points, int... ranks) {
		// flag_r = 1 marks the points as not yet counted; the first draw is expected to set it to
		// 0.
		SharedPreferences.Editor edit = score.edit().putInt("rank", points).putInt("flag_r", 1);
		// Only as many rank keys as values given are written; ranks() reads any absent one as -1.
		for (int i = 0; i < ranks.length; i++) edit.putInt("rank" + (i + 1), ranks[i]);
		edit.commit();
		// Later calls reuse the same activity and view, so a test can rewrite the preferences and
		// rely on the next draw to read them again.
		if (view == null) {
			over = Robolectric.buildActivity(OverActivity.class).setup().get();
			view = (MyOverView) ((ViewGroup) over.findViewById(android.R.id.content)).getChildAt(0);
		}
	}

	private String draw() {
		// The canvas takes the view's laid-out size; the shadow canvas records each drawing call
		// as text, to which every drawn string is appended for contains() checks.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		StringBuilder drawn = new StringBuilder(shadowOf(canvas).getDescription());
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			drawn.append('\n').append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return drawn.toString();
	}

	private int[] ranks() {
		int[] ranks = new int[5];
		for (int i = 0; i < 5; i++) ranks[i] = score.getInt("rank" + (i + 1), -1);
		return ranks;
	}

	private Intent tap(int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		return shadowOf(over).getNextStartedActivity();
	}

	@Test
	public void showsTheGameRankedAndAddedOnce() {
		gal.edit().putInt("t_pt", 1000).commit();
		// 300 lands third among 500, 400, 200, 100 and 50: the list becomes 500, 400, 300, 200,
		// 100 with 50 dropped, and the balance goes from 1000 to 1300.
		afterGame(300, 500, 400, 200, 100, 50);
		assertEquals(View.VISIBLE, ((ViewGroup) over.findViewById(android.R.id.content)).getChildAt(1).getVisibility());

		String drawn = draw();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(view.mBgm).getState());
		assertArrayEquals(new int[] {500, 400, 300, 200, 100}, ranks());
		assertEquals(1300, gal.getInt("t_pt", 0));
		assertEquals(0, score.getInt("flag_r", -1));
		for (String text : new String[] {"300pt", "1st  500 pt", "3rd  300 pt", "5th  100 pt", "drawable/twitter", "drawable/hp"}) {
			assertTrue(drawn, drawn.contains(text));
		}

		// With flag_r now 0, a second draw must neither re-rank nor add the points again.
		draw();
		assertArrayEquals(new int[] {500, 400, 300, 200, 100}, ranks());
		assertEquals(1300, gal.getInt("t_pt", 0));
	}

	@Test
	public void rankingShiftsTheListBelowTheNewPlace() {
		// 600 takes first place and sets bs_flag; 150 replaces only the fifth entry; 50 is below
		// all five and leaves the list as seeded.
		afterGame(600, 500, 400, 300, 200, 100);
		draw();
		assertArrayEquals(new int[] {600, 500, 400, 300, 200}, ranks());
		assertTrue(view.bs_flag);

		afterGame(150, 500, 400, 300, 200, 100);
		draw();
		assertArrayEquals(new int[] {500, 400, 300, 200, 150}, ranks());

		afterGame(50, 500, 400, 300, 200, 100);
		draw();
		assertArrayEquals(new int[] {500, 400, 300, 200, 100}, ranks());
	}

	// A 1200x720 screen: the background and buttons are scaled by 1.5 from their 800x480 places.
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-hdpi")
	public void tapsOpenTwitterTheHomePageOrTheTitle() {
		afterGame(300);
		String drawn = draw();
		// The qualifiers give 800x480 dp at hdpi, a factor of 1.5, so the screen is 1200x720
		// pixels and the background is drawn to fill it.
		assertTrue(drawn, drawn.contains("drawable/over at (0.0,0.0) with height=720.0 and width=1200.0"));
		draw();
		// Each button tap adds 50 pixels to its scaled corner, e.g. 75 * 3 / 2 + 50 = 162 and 370
		// * 3 / 2 + 50 = 605, landing inside the scaled button.
		Intent tweet = tap(75 * 3 / 2 + 50, 370 * 3 / 2 + 50);
		assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"), tweet.getComponent());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains(" 300 "));

		assertEquals("http://developer.example/apps/", tap(700 * 3 / 2 + 50, 370 * 3 / 2 + 50).getDataString());
		// A tap at (600, 300), away from both buttons, starts the title activity.
		assertEquals("com.tordanex.TitleActivity", tap(600, 300).getComponent().getClassName());

		// With checkActivities on, starting an intent that no installed activity resolves throws,
		// and the screen is expected to turn that into the toast.
		shadowOf(app).checkActivities(true);
		tap(75 * 3 / 2 + 50, 370 * 3 / 2 + 50);
		assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
	}
}
