/*
 * Shows a white window at full brightness as a screen light. onStart saves the current brightness,
 * sets it to 1.0 and applies the same full-screen and keep-screen-on settings as the settings
 * screen. Those settings are read only here, with no change listener. The power button restores
 * the saved brightness and finishes with a zoom transition, and onPause plays the same transition.
 */
package com.norsatia.android.flashlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norsatia.android.flashlight.maclight.R;

public class WhiteScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.white);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		final Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.white);
		final WindowManager.LayoutParams attrs = window.getAttributes();
		// Captured before the override below, so the button can put back the earlier value, for
		// example -1 (no override) when none was set.
		final float currentScreenBrightness = attrs.screenBrightness;
		Button button = (Button) this.findViewById(R.id.button_power2);
		button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// attrs is the same object that was set to 1.0 below, so this writes the saved
					// value back into it before applying.
					attrs.screenBrightness = currentScreenBrightness;
					window.setAttributes(attrs);
					finish();
					// overridePendingTransition exists only from API level 5, hence the guard.
					if (Build.VERSION.SDK_INT >= 5) {
						overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
					}
				}
			});
		// 1.0f is the top of the 0 to 1 brightness range, and it overrides the system setting for
		// this window only.
		attrs.screenBrightness = 1.0f;
		window.setAttributes(attrs);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		checkLockScreen(sharedPreferences);
		checkFullScreen(sharedPreferences);
		super.onStart();
	}

	private void checkFullScreen(SharedPreferences sharedPreferences) {
		String pref_full_screen = getString(R.string.check_full_screen_pref);
		// An unset value reads as false, which clears the full-screen flag.
		boolean fullscreen = sharedPreferences.getBoolean(pref_full_screen, false);
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Check if the check_lock_screen_pref is set to true and keep screen on, if necessary.
	 */
	private void checkLockScreen(SharedPreferences sharedPreferences) {
		String pref_lock_screen = getString(R.string.check_lock_screen_pref);
		boolean lockscreen = sharedPreferences.getBoolean(pref_lock_screen, false);
		if (lockscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onPause() {
		// Leaving by any route plays the same zoom animation as the button.
		if (Build.VERSION.SDK_INT >= 5) {
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		super.onPause();
	}	
}
