package com.tordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.imobile.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<SurfaceSample> controller;
	private MySampleView view;
	private ViewGroup content;

	@Before
	public void startGame() {
		// The host's media data for the raw sounds, which ShadowMediaPlayer does not have.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(SurfaceSample.class).setup();
		content = controller.get().findViewById(android.R.id.content);
		view = (MySampleView) content.getChildAt(0);
		// The host's surface canvas: Robolectric's holder returns none.
		ReflectionHelpers.setField(view, "holder", new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas();
			}
		});
	}

	private void tap() {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	/** Draws until count frames have scrolled (a frame every second draw() at density 1.5). */
	private void frames(int count) {
		for (int i = 0; i < count * 2; i++) view.draw();
	}

	/** Lets the game's own timer play from surfaceCreated until game over shuts it down. */
	private SharedPreferences playUntilOver(long seconds) throws InterruptedException {
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
		ExecutorService timer = ReflectionHelpers.getField(view, "executor");
		assertTrue("game over within " + seconds + " s", timer.awaitTermination(seconds, TimeUnit.SECONDS));
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("com.tordanex.OverActivity", next.getComponent().getClassName());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(view.mBgm).getState());
		return controller.get().getSharedPreferences("score", Activity.MODE_PRIVATE);
	}

	@Test
	public void playsAGameThroughToGameOver() throws Exception {
		AdView ad = (AdView) content.getChildAt(1);
		assertEquals(android.view.View.VISIBLE, ad.getVisibility());
		assertTrue(view.mBgm.isLooping());
		assertTrue(view.mBgm.isPlaying());
		// A seeded terrain whose game picks up an item (30 points) and ends in about ten seconds.
		view.rand = new Random(12);

		SharedPreferences score = playUntilOver(60);
		assertEquals(30, view.score);
		assertEquals(30, score.getInt("rank", -1));
		assertEquals(1, score.getInt("flag_r", 0));

		controller.pause();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void jumpsWith12Then8ThenNotUntilLanding() {
		frames(10); // falls from 150 onto the ground at 80
		assertEquals(80, view.offsetY);
		tap();
		assertEquals(12, view.jumpPow);
		frames(1);
		assertEquals(80 + 2 * 12, view.offsetY);
		tap();
		assertEquals(8, view.jumpPow);
		tap();
		assertEquals(8, view.jumpPow);
		assertEquals(2, view.jumpAble);
		assertEquals(2, shadowOf(view.soundPool).getResourcePlaybacks(R.raw.poron).size());

		frames(30);
		assertEquals(80, view.offsetY);
		assertEquals(0, view.jumpAble);
		tap();
		assertEquals(12, view.jumpPow);
	}

	@Test
	public void itemInReachAddsItsPointsOnce() {
		frames(10);
		view.itable[12] = true; // 200 points, at the player's height
		view.itemno[12] = 1;
		view.itemH[12] = 80;
		view.itable[14] = true; // 100 points, three steps above the player
		view.itemno[14] = 2;
		view.itemH[14] = 80 + 3 * 48;
		frames(8);
		assertEquals(200, view.score);
		assertEquals(1, shadowOf(view.soundPool).getResourcePlaybacks(R.raw.gokun).size());
	}

	@Test
	public void thunderAtColumn11EndsTheGame() throws Exception {
		view.stage = 1; // the test lays the map instead of the first draw()
		Arrays.fill(view.mapH, 0, 160, 80);
		view.mapH[11] = 8 * 25;
		view.score = 500;
		SharedPreferences score = playUntilOver(5);
		assertEquals(150, view.offsetY);
		assertEquals(500, score.getInt("rank", -1));
		assertEquals(1, score.getInt("flag_r", 0));
	}

	@Test
	public void fallingIntoAHoleEndsTheGame() throws Exception {
		view.stage = 1; // the map stays all 0: a hole under the player
		SharedPreferences score = playUntilOver(5);
		assertTrue(view.offsetY <= 40);
		assertEquals(1, score.getInt("flag_r", 0));
	}

	@Test
	public void backReleasesTheSoundsAndLeaves() {
		// A device's player throws on calls after release().
		shadowOf(view.mBgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(view.mBgm).getState());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void holeTerrainOpensHolesInTheNewColumns() {
		view.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 6 ? 5 : 0; // ran2 = 5: 後半穴あり
			}
		};
		view.stage = 15 * 8;
		view.draw(); // regenerates columns 80 to 159 without scrolling
		assertEquals(0, view.mapH[80]);
		assertEquals(0, view.mapH[112]);
		assertEquals(80, view.mapH[113]);
		assertEquals(0, view.mapH[128]);
		assertEquals(80, view.mapH[129]);
	}

	@Test
	public void speedingUpReplacesTheDrawTask() throws Exception {
		view.timelen = 990; // a period of about 1 s, so the draws can be counted
		view.start();
		view.frameTicks = 1999;
		view.draw(); // the 2000th draw shortens the period to 999 ms
		Thread.sleep(1500);
		ExecutorService timer = ReflectionHelpers.getField(view, "executor");
		timer.shutdownNow();
		assertEquals(1, view.frameTicks);
	}
}
