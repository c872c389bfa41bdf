package com.norsatia.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;

import com.norsatia.android.flashlight.Flashlight.FlashStatus;
import com.norsatia.android.flashlight.Flashlight.Type;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LedFlashlightManagerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LedFlashlightManager.resetFlashlight();
	}

	static void store(Context ctx, Type type) {
		LedFlashlightManager.resetFlashlight();
		ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE).edit()
				.putString(Constants.PREF_FLASHLIGHT_TYPE, type.name()).commit();
	}

	static void status(Context ctx, FlashStatus status) {
		ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE).edit()
				.putString(Constants.FLASHSTATUS, status.name()).commit();
	}

	static String flashMode() {
		return Camera.open().getParameters().getFlashMode();
	}

	/** Stores the sysfs driver's type, builds it and points it at a temporary file. */
	static File led(Context ctx, Type type) throws Exception {
		store(ctx, type);
		LedFlashlightManager.getDType(ctx);
		File file = File.createTempFile("led", null);
		FileWriterFlashlight.mFile = file;
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void droid22LightsTheTorchThroughTheManager() {
		store(ctx, Type.TYPE_DROID22);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		assertEquals("torch", flashMode());
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.OFF);
		assertEquals("off", flashMode());
	}

	@Test
	public void moto21WritesTheBrightnessFileThroughTheManager() throws Exception {
		File file = led(ctx, Type.TYPE_MOTO21);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.NORMAL);
		assertEquals("255", read(file));
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.OFF);
		assertEquals("0", read(file));
	}

	@Test
	public void moto21IsSupportedOnlyWhenTheFileTakesTheValue() throws Exception {
		Moto21LedFlashlight moto = new Moto21LedFlashlight();
		assertFalse(moto.isSupported(ctx));
		File file = File.createTempFile("led", null);
		FileWriterFlashlight.mFile = file;
		assertTrue(moto.isSupported(ctx));
		assertEquals("0", read(file));
	}
	@Test
	public void brightOnALitOneLevelLedIsIgnoredAndFromOffLightsNormal() throws Exception {
		File file = led(ctx, Type.TYPE_MOTO21);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		status(ctx, FlashStatus.NORMAL);
		Files.write(file.toPath(), "7".getBytes());
		int sent = app.getBroadcastIntents().size();
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.BRIGHT);
		assertEquals("7", read(file));
		assertEquals(sent, app.getBroadcastIntents().size());
		status(ctx, FlashStatus.OFF);
		LedFlashlightManager.enableFlashlight(ctx, FlashStatus.BRIGHT);
		assertEquals("255", read(file));
	}
}
