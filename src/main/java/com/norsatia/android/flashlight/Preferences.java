/*
 * Settings screen built from the preferences XML resource, with two clickable entries: one opens a
 * confirmation dialog that resets the flashlight setup, the other opens a send intent that carries
 * device details. The activity registers itself as a listener on the default shared preferences in
 * onCreate and unregisters in onDestroy. While it is registered, changes to the full-screen and
 * keep-screen-on settings are applied to this window at once. A confirmed reset writes
 * TYPE_NOT_DETECTED into the common preferences file, finishes with result code 1 and asks the
 * user to restart.
 */
package com.norsatia.android.flashlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.norsatia.android.flashlight.maclight.R;

import java.util.Formatter;

public class Preferences extends PreferenceActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener {

	/* Dialog constants */
	private final int RESET = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys looked up below must be declared in this resource; findPreference returns null
		// otherwise, and the next call would throw.
		addPreferencesFromResource(R.xml.preferences);
		Preference pref = findPreference(getString(R.string.reset));
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showDialog(RESET);
				// Returning true marks the click as handled.
				return true;
			}
		});
		pref = findPreference(getString(R.string.emailDev));
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				sendEmail();
				return true;
			}
		});
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored values are applied once here so the window matches them as soon as the screen
		// opens, not only after a change.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		checkLockScreen(sharedPreferences);
		checkFullScreen(sharedPreferences);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so callbacks stop once the activity is gone.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.d(Constants.TAG, "Preferences::onCreateDialog - id = " + id);
		// For any id other than RESET, the builder still creates a dialog that has only this icon.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_menu_info_details);
		switch (id) {
			case RESET :
				// The positive button is labelled cancel and does nothing; the negative button,
				// labelled reset, performs the reset.
				dialog.setTitle(getString(R.string.reset))
 				.setMessage(getString(R.string.resetInformation))
					.setPositiveButton(getString(R.string.cancel),
							   new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog,
									       int whichButton) {
								   //Do nothing
							   }
						   })
					.setNegativeButton(getString(R.string.reset),
							   new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog,
									       int whichButton) {
								   // Stores the enum constant's name as a string; commit writes it
								   // synchronously, before the toast and finish.
								   LedFlashlightManager.resetFlashlight();
								   SharedPreferences prefs =
									   getSharedPreferences(Constants.PREFS_COMMON,
												Context.MODE_PRIVATE);
								   prefs.edit().putString(Constants.PREF_FLASHLIGHT_TYPE, Flashlight.Type.TYPE_NOT_DETECTED.name())
									   .commit();
								   Toast.makeText(Preferences.this,
										  getString(R.string.restart_app), Toast.LENGTH_SHORT)
									   .show();
								   // Result code 1 reaches the caller only if it started this
								   // screen for a result.
								   setResult(1);
								   finish();
							   }
						   });
				break;
		}
		return dialog.create();
	}

	private void sendEmail() {
		// Builds an ACTION_SEND intent to a fixed developer address: the body holds device fields,
		// and the subject holds the app name and version code.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, 
				new String[] {"dev@mail.example"});
		StringBuilder sb = new StringBuilder(512);
		Formatter formatter = new Formatter(sb);
		// The first format writes one line such as "Brand: a, Device: b, Model: c, Android: d,
		// DType: e" followed by the line separator. The text is read with sb.toString() before sb
		// is replaced below.
		formatter.format("Brand: %s, Device: %s, Model: %s, Android: %s, DType: %s%n",
					Build.BRAND, Build.DEVICE, Build.MODEL, Build.VERSION.SDK, LedFlashlightManager.getDType(this));
		formatter.format("Additional Information:%n");
		intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		try {
			// If the package lookup fails, the stack trace is printed and the intent starts
			// without a subject.
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo("com.norsatia.android.flashlight.maclight", PackageManager.GET_ACTIVITIES);
			sb = new StringBuilder(128);
			// Subject is the app name, a space, the versionCode and a trailing space; a
			// versionCode of 42 gives "name 42 ".
			sb.append(getString(R.string.app_name)).append(" ").append(info.versionCode).append(" ");
			intent.putExtra(Intent.EXTRA_SUBJECT, sb.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
					      String key) {
		// Only these two keys cause a reaction; changes to any other key are ignored.
		if (getString(R.string.check_full_screen_pref).equals(key)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			checkFullScreen(prefs);
		} else if (getString(R.string.check_lock_screen_pref).equals(key)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			checkLockScreen(prefs);
		}
	}

	/**
	 * Check if the check_lock_screen_pref is set to true and keep screen
	 * on, if necessary.
	 */
	private void checkLockScreen(SharedPreferences sharedPreferences) {
		String pref_lock_screen = getString(R.string.check_lock_screen_pref);
		// An unset value reads as false, which clears the keep-screen-on flag.
		boolean lockscreen = sharedPreferences.getBoolean(pref_lock_screen, false);
		if (lockscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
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

}
