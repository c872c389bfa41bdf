/*
 * Launches the app's launcher screen as a home screen would and prints what it shows, without
 * asserting anything. The launch intent names the activity class, which is built through its whole
 * setup. The view tree is then walked depth-first to print each visible view that has an app
 * resource id, with its text when it is a TextView, followed by the latest toast and the stored
 * flashlight type and status.
 */
package com.norsatia.android.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a home screen would, under Robolectric, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Screen: " + launch.getComponent().flattenToShortString());
		print(activity.getWindow().getDecorView(), activity);
		System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
		SharedPreferences common = context.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE);
		System.out.println("Stored flashlight type: " + common.getString(Constants.PREF_FLASHLIGHT_TYPE, null)
				+ ", status: " + common.getString(Constants.FLASHSTATUS, null));
	}

	private static void print(View view, Activity activity) {
		if (view.getVisibility() != View.VISIBLE) {
			// Returning here also skips every child of a hidden view.
			return;
		}
		// Keeps only ids whose top byte is 0x7f, the app package's resource ids, so
		// getResourceEntryName can name them and framework views are left out.
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
			System.out.println("  " + activity.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), activity);
			}
		}
	}
}
