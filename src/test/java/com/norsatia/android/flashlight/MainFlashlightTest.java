/*
 * Robolectric tests of the main screen, the settings screen and the white screen, driven as a user
 * would through clicks, flings, the menu key, settings and lifecycle steps. The LED is read from
 * the camera flash mode for camera drivers and from a temporary file for sysfs drivers. The stored
 * type and status sit in the common preferences, and the screens' settings in the default
 * preferences under string-resource keys. When no type is stored, the first start detects
 * TYPE_FROYO in this environment, which several tests rely on.
 */
package com.norsatia.android.flashlight;

import static com.norsatia.android.flashlight.LedFlashlightManagerTest.flashMode;
import static com.norsatia.android.flashlight.LedFlashlightManagerTest.read;
import static com.norsatia.android.flashlight.LedFlashlightManagerTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.norsatia.android.flashlight.maclight.R;
import com.norsatia.android.flashlight.Flashlight.Type;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFlashlightTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The temporary LED file of the most recent start; the sysfs assertions read it.
	 */
	private File led;

	@Before
	public void setUp() {
		LedFlashlightManager.resetFlashlight();
	}

	private SharedPreferences common() {
		return ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE);
	}

	/**
	 * Settings are looked up by the text of the key's string resource, so this writes under that
	 * text, not under the resource id.
	 */
	private void setting(int key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(ctx.getString(key), value).commit();
	}

	/**
	 * Enum.valueOf throws when nothing is stored, since the default here is null.
	 */
	private Type type() {
		return Type.valueOf(common().getString(Constants.PREF_FLASHLIGHT_TYPE, null));
	}

	/** Creates the main screen with the type stored, points the sysfs drivers at a temporary file, resumes. */
	private ActivityController<MainFlashlight> start(Type type) throws Exception {
		// A null type stores nothing, so the screen runs its first-start detection.
		if (type != null)
			store(ctx, type);
		ActivityController<MainFlashlight> controller = Robolectric.buildActivity(MainFlashlight.class).create();
		led = File.createTempFile("led", null);
		// Assigned between create() and start(), so the file is in place before resume can light
		// the LED, and anything create() does to mFile is overwritten.
		FileWriterFlashlight.mFile = led;
		return controller.start().resume().visible();
	}

	private MainFlashlight open(Type type) throws Exception {
		return start(type).get();
	}

	private static void click(Activity activity, int id) {
		// performClick runs the click listener at once, so the effect can be asserted on the next
		// line.
		activity.findViewById(id).performClick();
	}

	private static void clickSetting(Preferences prefs, int key) {
		// The preference is found by its key text, and its click listener is called directly.
		Preference pref = prefs.findPreference(prefs.getString(key));
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	private static boolean flag(Activity activity, int flag) {
		// A flag is set when its bit is present in the window attributes.
		return (activity.getWindow().getAttributes().flags & flag) != 0;
	}

	@Test
	public void opensWithButtonsAdAndHiddenQuestion() {
		// Only created, not resumed, so no detection has run and the question panel stays hidden.
		MainFlashlight main = Robolectric.buildActivity(MainFlashlight.class).create().get();
		for (int id : new int[] { R.id.button_power, R.id.button_power2, R.id.button_dimmer, R.id.button_brighter })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertTrue(main.findViewById(R.id.adview) instanceof MoPubView);
		assertEquals(View.GONE, main.findViewById(R.id.askuser).getVisibility());
	}

	@Test
	public void firstStartDetectsTheTypeLightsItAndAsks() throws Exception {
		MainFlashlight main = open(null);
		assertEquals(Type.TYPE_FROYO, type());
		assertEquals("torch", flashMode());
		assertEquals(View.VISIBLE, main.findViewById(R.id.askuser).getVisibility());
		// After detection the LED is lit with the detected type and the panel asks the first
		// question.
		assertEquals(main.getString(R.string.askuser0), ((TextView) main.findViewById(R.id.askusertext)).getText());
	}

	@Test
	public void yesSaysAllSetUpHidesTheQuestionAndSwitchesOff() throws Exception {
		MainFlashlight main = open(null);
		click(main, R.id.askuseryes);
		assertEquals(main.getString(R.string.allsetup), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.askuser).getVisibility());
		assertEquals("off", flashMode());
		assertEquals(Type.TYPE_FROYO, type());
	}

	@Test
	public void eachNoStoresAndLightsTheNextTypeUntilNotSupported() throws Exception {
		MainFlashlight main = open(null);
		// Each No stores the next candidate in this order, stores NORMAL as status and shows its
		// question; the same question text is reused, e.g. askuser1 for SAMSUNG, MOTO21 and
		// DROID22.
		Type[] types = { Type.TYPE_SAMSUNG, Type.TYPE_SAMSUNG_NEXUS, Type.TYPE_MOTO21, Type.TYPE_DROID22,
				Type.TYPE_SAMSUNG2, Type.TYPE_SAMSUNG3 };
		int[] texts = { R.string.askuser1, R.string.askuser2, R.string.askuser1, R.string.askuser1,
				R.string.askuser2, R.string.askuser3 };
		for (int i = 0; i < types.length; i++) {
			click(main, R.id.askuserno);
			assertEquals(types[i], type());
			assertEquals("NORMAL", common().getString(Constants.FLASHSTATUS, null));
			assertEquals(main.getString(texts[i]), ((TextView) main.findViewById(R.id.askusertext)).getText());
		}
		// A No after the last candidate stores NOT_SUPPORTED, shows askuser4 and hides the panel.
		click(main, R.id.askuserno);
		assertEquals(Type.NOT_SUPPORTED, type());
		assertEquals(main.getString(R.string.askuser4), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.askuser).getVisibility());
	}

	@Test
	public void powerSwitchesOffAndBackToTheLastLevel() throws Exception {
		MainFlashlight main = open(Type.TYPE_HTC);
		click(main, R.id.button_power);
		assertEquals("126", read(led));
		click(main, R.id.button_brighter);
		click(main, R.id.button_power2);
		assertEquals("0", read(led));
		// Power restores the last level used, here BRIGHT's "128", rather than NORMAL.
		click(main, R.id.button_power);
		assertEquals("128", read(led));
	}

	@Test
	public void dimmerAndBrighterSetTheLevel() throws Exception {
		MainFlashlight main = open(Type.TYPE_HTC);
		click(main, R.id.button_brighter);
		assertEquals("128", read(led));
		click(main, R.id.button_dimmer);
		assertEquals("126", read(led));
	}

	@Test
	public void brighterFallsBackToNormalOnAOneLevelLed() throws Exception {
		MainFlashlight main = open(Type.TYPE_FROYO);
		// FROYO has one level, so Brighter still lights the torch.
		click(main, R.id.button_brighter);
		assertEquals("torch", flashMode());
	}

	/**
	 * Down, move and up over 20 ms along the view; the tests expect a rightward fling to set
	 * BRIGHT and a leftward one NORMAL, whichever button it starts on.
	 */
	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void flingsSetBrightAndNormal() throws Exception {
		MainFlashlight main = open(Type.TYPE_HTC);
		fling(main.findViewById(R.id.button_dimmer), 50, 400);
		assertEquals("128", read(led));
		fling(main.findViewById(R.id.button_brighter), 400, 50);
		assertEquals("126", read(led));
	}

	@Test
	public void withoutLedTheWhiteScreenShinesAndItsButtonRestoresAndCloses() throws Exception {
		// The stored SDK and build number match the current ones, so the stored NOT_SUPPORTED is
		// kept rather than detected again, as the last test shows.
		common().edit().putInt(Constants.SDK_VERSION, Build.VERSION.SDK_INT).putInt(Constants.BUILD_NUMBER, 11).commit();
		MainFlashlight main = open(Type.NOT_SUPPORTED);
		click(main, R.id.button_power);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WhiteScreenActivity.class.getName(), started.getComponent().getClassName());
		WhiteScreenActivity white = Robolectric.buildActivity(WhiteScreenActivity.class, started).setup().get();
		// The white screen raises window brightness to the maximum, 1.0; its power button restores
		// the system value and finishes.
		assertEquals(1.0f, white.getWindow().getAttributes().screenBrightness, 0);
		click(white, R.id.button_power2);
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, white.getWindow().getAttributes().screenBrightness, 0);
		assertTrue(white.isFinishing());
	}

	@Test
	public void screenSettingsApplyInAllThreeScreensAndFollowChanges() throws Exception {
		setting(R.string.check_lock_screen_pref, true);
		setting(R.string.check_full_screen_pref, true);
		MainFlashlight main = open(Type.TYPE_FROYO);
		// The menu key starts the settings screen; the white screen is built directly.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent started = shadowOf(main).getNextStartedActivity();
		Activity[] screens = { main, Robolectric.buildActivity(Preferences.class, started).setup().get(),
				Robolectric.buildActivity(WhiteScreenActivity.class).setup().get() };
		for (Activity screen : screens)
			assertTrue(flag(screen, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
					&& flag(screen, WindowManager.LayoutParams.FLAG_FULLSCREEN));
		setting(R.string.check_lock_screen_pref, false);
		setting(R.string.check_full_screen_pref, false);
		// Only the main and settings screens are checked after the change, since they follow
		// settings while open.
		for (int i = 0; i < 2; i++)
			assertTrue(!flag(screens[i], WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
					&& !flag(screens[i], WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	@Test
	public void turnsOnAtStartAndOffOnPauseAsSet() throws Exception {
		// With the start setting on, resume lights the LED at NORMAL's "126"; with the pause
		// setting unset, pausing switches off.
		setting(R.string.check_start_pref, true);
		ActivityController<MainFlashlight> controller = start(Type.TYPE_HTC);
		assertEquals("126", read(led));
		controller.pause();
		assertEquals("0", read(led));
		controller.resume();
		click(controller.get(), R.id.button_power);
		setting(R.string.check_pause_pref, false);
		// With the pause setting false, pausing leaves the LED lit at the level power set.
		controller.pause();
		assertEquals("126", read(led));
	}

	@Test
	public void resetFromTheSettingsDialogClosesTheMainScreen() throws Exception {
		MainFlashlight main = open(Type.TYPE_FROYO);
		shadowOf(main).clickMenuItem(R.id.preferencesmenu);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		Preferences prefs = Robolectric.buildActivity(Preferences.class, started).setup().get();
		clickSetting(prefs, R.string.reset);
		// The negative button of the confirmation dialog is the one that performs the reset;
		// idling the looper then runs what it posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Type.TYPE_NOT_DETECTED, type());
		assertEquals(prefs.getString(R.string.restart_app), ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(prefs).getResultCode());
		assertTrue(prefs.isFinishing());
		// Delivering result code 1 back to the main screen makes it finish, so the next start
		// detects again.
		shadowOf(main).receiveResult(started, 1, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void emailToTheDeveloperCarriesTheDeviceLineAndSubject() {
		store(ctx, Type.TYPE_FROYO);
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		clickSetting(prefs, R.string.emailDev);
		Intent sent = shadowOf(prefs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The text opens with one device line whose DType is 13 for FROYO, ended by the platform
		// line separator.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(String.format(
				"Brand: %s, Device: %s, Model: %s, Android: %s, DType: 13%n", Build.BRAND, Build.DEVICE, Build.MODEL, Build.VERSION.SDK)));
		assertEquals(prefs.getString(R.string.app_name) + " 11 ", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void notSupportedIsDetectedAgainOnlyUnderAnotherSdkOrBuild() throws Exception {
		// Each row is a stored SDK and build number; only the first matches the current pair, and
		// the reference comparison with cases[0] picks which outcome is expected.
		int[][] cases = { { Build.VERSION.SDK_INT, 11 }, { Build.VERSION.SDK_INT - 1, 11 }, { Build.VERSION.SDK_INT, 10 } };
		for (int[] c : cases) {
			common().edit().putInt(Constants.SDK_VERSION, c[0]).putInt(Constants.BUILD_NUMBER, c[1]).commit();
			open(Type.NOT_SUPPORTED);
			assertEquals(c == cases[0] ? Type.NOT_SUPPORTED : Type.TYPE_FROYO, type());
		}
	}
}
