package com.norsatia.android.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainFlashlightTest {

	@Before
	public void setUp() {
		LedFlashlightManager.resetFlashlight();
	}

	@Test
	public void opensWithButtonsAdAndAsksAfterResume() {
		ActivityController<MainFlashlight> controller = Robolectric.buildActivity(MainFlashlight.class).create().start();
		MainFlashlight main = controller.get();
		for (int id : new int[] { R.id.button_power, R.id.button_power2, R.id.button_dimmer, R.id.button_brighter })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertTrue(main.findViewById(R.id.adview) instanceof MoPubView);
		assertEquals(View.GONE, main.findViewById(R.id.askuser).getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.askuser).getVisibility());
	}
}
