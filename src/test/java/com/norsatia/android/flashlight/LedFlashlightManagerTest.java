/*
 * Robolectric tests that drive LedFlashlightManager through its static API. The flashlight type
 * name stored in the common preferences picks the driver. Camera drivers are checked through the
 * shadow camera's flash mode, sysfs drivers through a temporary file put into
 * FileWriterFlashlight's static mFile, and status broadcasts through the shadow application's list
 * of sent intents. Each test starts with resetFlashlight, and store resets again before writing a
 * new type, so the next manager call works from the newly stored name rather than a driver kept
 * from before. The helpers are package-level statics so the receiver and screen tests reuse them.
 */
package com.norsatia.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.norsatia.android.flashlight.Flashlight.FlashStatus;
import com.norsatia.android.flashlight.maclight.R;
import com.norsatia.android.flashlight.Flashlight.Type;
import com.norsatia.android.flashlight.LedFlashlightManager.SupportLevel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LedFlashlightManagerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Without this, a driver built in an earlier test could be reused instead of the one the
		// stored type names.
		LedFlashlightManager.resetFlashlight();
	}

	/**
	 * Resets before writing so the manager takes this type on its next call; commit() writes
	 * synchronously, so the value is in place before that call reads it.
	 */
	static void store(Context ctx, Type type) {
		LedFlashlightManager.resetFlashlight();
		ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE).edit()
				.putString(Constants.PREF_FLASHLIGHT_TYPE, type.name()).commit();
	}

	/**
	 * Sets only the stored current level, without touching the LED; the bright-level test uses it
	 * to choose whether the manager sees the light as on or off.
	 */
	static void status(Context ctx, FlashStatus status) {
		ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE).edit()
				.putString(Constants.FLASHSTATUS, status.name()).commit();
	}

	/**
	 * Reads back the mode the camera drivers set; the tests compare it with "torch" and "off".
	 */
	static String flashMode() {
		return Camera.open().getParameters().getFlashMode();
	}

	/** Stores the sysfs driver's type, builds it and points it at a temporary file. */
	static File led(Context ctx, Type type) throws Exception {
		store(ctx, type);
		// The temporary file must be assigned after the driver is built, because a sysfs driver's
		// constructor sets the static mFile to its device path, as Moto21LedFlashlight's does, and
		// would overwrite an earlier assignment.
		LedFlashlightManager.getDType(ctx);
		File file = File.createTempFile("led", null);
		FileWriterFlashlight.mFile = file;
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void moto21IsSupportedOnlyWhenTheFileTakesTheValue() throws Exception {
		Moto21LedFlashlight moto = new Moto21LedFlashlight();
		// The constructor has just pointed mFile at the sysfs path, which does not exist under
		// Robolectric, so exists() fails and the check gives false.
		assertFalse(moto.isSupported(ctx));
		File file = File.createTempFile("led", null);
		FileWriterFlashlight.mFile = file;
		assertTrue(moto.isSupported(ctx));
		// The check lights the LED, reads "255" back and then switches off, so the file ends
		// holding OFF's "0".
		assertEquals("0", read(file));
	}
	@Test
	public void brightOnALitOneLevelLedIsIgnoredAndFromOffLightsNormal() throws Exception {
		File file = led(ctx, Type.TYPE_MOTO21);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		status(ctx, FlashStatus.NORMAL);
		// A value no driver writes, so any write by the next call would show.
		Files.write(file.toPath(), "7".getBytes());
		int sent = app.getBroadcastIntents().size();
		// With NORMAL stored as current, BRIGHT on a driver without a bright level changes neither
		// the file nor the number of broadcasts.
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.BRIGHT);
		assertEquals("7", read(file));
		assertEquals(sent, app.getBroadcastIntents().size());
		status(ctx, FlashStatus.OFF);
		// From OFF, BRIGHT falls back to the one level, which Moto21LedFlashlight writes as "255".
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.BRIGHT);
		assertEquals("255", read(file));
	}
	@Test
	public void apiReportsSupportLevelAndDTypeAndBroadcastsEachChange() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		store(ctx, Type.TYPE_FROYO);
		assertEquals(SupportLevel.ONE, LedFlashlightManager.getSupportLevel(ctx));
		assertEquals(13, LedFlashlightManager.getDType(ctx));
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.OFF);
		// Robolectric starts each test with an empty broadcast list, so two enable calls must give
		// exactly two ACTION_FLASHLIGHT intents.
		List<Intent> sent = app.getBroadcastIntents();
		assertEquals(2, sent.size());
		for (Intent intent : sent)
			assertEquals(LedFlashlightManager.ACTION_FLASHLIGHT, intent.getAction());
		store(ctx, Type.TYPE_HTC);
		assertEquals(SupportLevel.TWO, LedFlashlightManager.getSupportLevel(ctx));
		assertEquals(14, LedFlashlightManager.getDType(ctx));
	}

	@Test
	public void cameraDriversLightTheTorchThroughTheManager() {
		store(ctx, Type.TYPE_SAMSUNG_NEXUS);
		// The activity is set up once with a camera type stored; each pass of the loop stores the
		// next type, which resets the manager, and passes the activity as context.
		Activity main = Robolectric.buildActivity(MainFlashlight.class).setup().get();
		for (Type type : new Type[] { Type.TYPE_DROID22, Type.TYPE_DELL_STREAK, Type.TYPE_SAMSUNG, Type.TYPE_SAMSUNG2,
				Type.TYPE_SAMSUNG3, Type.TYPE_SAMSUNG_NEXUS }) {
			store(ctx, type);
			LedFlashlightManager.enableFlashlight(main, FlashStatus.NORMAL);
			// The message argument names the driver that failed.
			assertEquals(type.name(), "torch", flashMode());
			LedFlashlightManager.enableFlashlight(main, FlashStatus.OFF);
			assertEquals(type.name(), "off", flashMode());
		}
	}

	@Test
	public void sysfsDriversWriteTheirLevelsThroughTheManager() throws Exception {
		File file = led(ctx, Type.TYPE_HTC);
		// Indexed by FlashStatus ordinal, so this assumes OFF, NORMAL, BRIGHT in that order:
		// NORMAL gives "126", BRIGHT "128" and OFF "0".
		String[] htc = { "0", "126", "128" };
		for (FlashStatus status : new FlashStatus[] { FlashStatus.NORMAL, FlashStatus.BRIGHT, FlashStatus.OFF }) {
			LedFlashlightManager.enableFlashlight(ctx, status);
			assertEquals(htc[status.ordinal()], read(file));
		}
		file = led(ctx, Type.TYPE_LG);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		assertEquals("49", read(file));
		file = led(ctx, Type.TYPE_LG); // a fresh driver after a reset, holding no camera
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		int sent = app.getBroadcastIntents().size();
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.OFF);
		assertEquals("0", read(file));
		// Switching off still sends exactly one broadcast, even though the driver never lit.
		assertEquals(sent + 1, app.getBroadcastIntents().size());
		file = led(ctx, Type.TYPE_MOTO21);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		assertEquals("255", read(file));
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.OFF);
		assertEquals("0", read(file));
	}

	@Test
	public void sysfsDriversAreNotSupportedWithoutTheirFile() {
		// With no temporary file in place, the support checks fail.
		assertFalse(new HtcLedFlashlight().isSupported(ctx));
		assertFalse(new LgLedFlashlight().isSupported(ctx));
	}

	@Test
	public void unknownDTypeIsNotSupported() {
		// A dType with no matching type maps to NOT_SUPPORTED, while a known one such as 20 maps
		// back to its type.
		assertEquals(Type.NOT_SUPPORTED, Type.fromDType(0));
		assertEquals(Type.TYPE_LG, Type.fromDType(20));
	}

	@Test
	public void storedTypeWithoutDriverGivesDType0AndAsksForReset() {
		// A stored type the manager has no driver for reports dType 0, and trying to light it
		// shows the pleaseReset toast.
		store(ctx, Type.TYPE_MOMENT);
		assertEquals(0, LedFlashlightManager.getDType(ctx));
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		assertEquals(ctx.getString(R.string.pleaseReset), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void samsungTypeFollowsItsFlags() {
		// The first flag is honoured only together with the second: true and false together give
		// NOT_SUPPORTED.
		assertEquals(Type.TYPE_SAMSUNG, new SamsungLedFlashlight(false, false).getType());
		assertEquals(Type.TYPE_SAMSUNG2, new SamsungLedFlashlight(false, true).getType());
		assertEquals(Type.TYPE_SAMSUNG3, new SamsungLedFlashlight(true, true).getType());
		assertEquals(Type.NOT_SUPPORTED, new SamsungLedFlashlight(true, false).getType());
	}
}
