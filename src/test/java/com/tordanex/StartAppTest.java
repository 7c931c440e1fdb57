/*
 * Resolves the launch intent from the package manager, builds the activity it names, draws the
 * content view's first child onto a bitmap canvas and prints the recorded drawing plus any dialog
 * still showing. It then asserts that the launcher target is the title activity and that its view
 * draws the start image.
 */
package com.tordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher would: the MAIN/LAUNCHER activity is resolved from the manifest,
 * started, and what the title screen shows is printed. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherStartsTitleScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails at once with ClassCastException if the launcher component is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The launch intent is passed in so the activity gets the same action and categories it
		// would get from the launcher.
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888));
		content.draw(canvas);
		String drawn = shadowOf(canvas).getDescription();
		System.out.println("Started " + cls.getName() + " (" + content.getWidth() + "x" + content.getHeight() + " px)");
		System.out.println("The title screen " + content.getClass().getSimpleName() + " draws: " + drawn.replace('\n', ' '));
		// getLatestAlertDialog is null when no dialog was created, and a dismissed one is skipped
		// by the isShowing check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Over it, the dialog " + shadowOf(dialog).getTitle() + ": "
					+ ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().replace('\n', ' ')
					+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		}

		// The assertions come after the printing, so the output appears even when one of them
		// fails.
		assertEquals(TitleActivity.class, cls);
		assertTrue(content instanceof MyView);
		assertTrue(drawn, drawn.contains("drawable/start3"));
	}
}
