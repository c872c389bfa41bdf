/*
 * Sends the two control broadcasts to the app's own package and checks what the receiver does,
 * seen through the camera flash mode and the stored type. Sending only queues delivery, so send
 * idles the main looper before returning and each assertion sees the receiver's effect.
 */
package com.norsatia.android.flashlight;

import static com.norsatia.android.flashlight.LedFlashlightManagerTest.flashMode;
import static com.norsatia.android.flashlight.LedFlashlightManagerTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsatia.android.flashlight.Flashlight.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LedFlashlightReceiverTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private void send(String action, String extra, Boolean value) {
		// Setting the package keeps the implicit broadcast inside this app, where the receiver is
		// registered.
		Intent intent = new Intent(action).setPackage(ctx.getPackageName());
		// A null value leaves the extra out, to cover intents that lack it.
		if (value != null)
			intent.putExtra(extra, value.booleanValue());
		ctx.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enableBroadcastLightsAndSwitchesOffTheStoredDriver() {
		store(ctx, Type.TYPE_FROYO);
		send(LedFlashlightManager.ACTION_CONTROL_FLASHLIGHT, LedFlashlightManager.EXT_ENABLED, true);
		assertEquals("torch", flashMode());
		// Without EXT_ENABLED the intent is ignored, so the torch stays lit.
		send(LedFlashlightManager.ACTION_CONTROL_FLASHLIGHT, LedFlashlightManager.EXT_ENABLED, null);
		assertEquals("torch", flashMode());
		send(LedFlashlightManager.ACTION_CONTROL_FLASHLIGHT, LedFlashlightManager.EXT_ENABLED, false);
		assertEquals("off", flashMode());
	}

	@Test
	public void resetBroadcastSetsTheTypeBackToNotDetected() {
		store(ctx, Type.TYPE_FROYO);
		assertEquals(13, LedFlashlightManager.getDType(ctx));
		send(LedFlashlightManager.ACTION_CONTROL_RESET, LedFlashlightManager.EXT_RESET, true);
		assertEquals(Type.TYPE_NOT_DETECTED.name(), ctx.getSharedPreferences(Constants.PREFS_COMMON,
				Context.MODE_PRIVATE).getString(Constants.PREF_FLASHLIGHT_TYPE, null));
		// The reset clears the manager and stores NOT_DETECTED, so the dType falls back to 0.
		assertEquals(0, LedFlashlightManager.getDType(ctx));
	}
}
