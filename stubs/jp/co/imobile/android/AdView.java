/*
 * Stand-in for the ad SDK's banner view (jp.co.imobile.android.AdView), which no registry serves.
 * It fetches and shows no ads: it is a plain grey bar that stays hidden until start().
 */
package jp.co.imobile.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
		setVisibility(INVISIBLE);
	}

	/** The media and spot ids name the ad slot in the real service; the stand-in needs neither. */
	public static AdView create(Context context, int mediaId, int spotId) {
		return new AdView(context);
	}

	public void start() {
		setVisibility(VISIBLE);
	}
}
