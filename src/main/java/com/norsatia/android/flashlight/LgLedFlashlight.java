package com.norsatia.android.flashlight;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;

public class LgLedFlashlight extends FileWriterFlashlight implements
		Flashlight {

	private static final String PATH = "/sys/devices/platform/i2c-gpio.3/i2c-adapter/i2c-3/3-0028/flash";
	private static final String ON = "49";
	private static final String OFF = "0";
	private static final String BRIGHT = "128";
	
	private static Camera camera;

	public LgLedFlashlight() {
		mFile = new File(PATH);
	}

	@Override
	public Type getType() {
		return Type.TYPE_LG;
	}

	@Override
	public boolean setFlashLevel(FlashStatus level, Context context) {
		// The camera is opened on NORMAL and BRIGHT and held while the LED is lit; OFF releases any
		// held camera, also one that an instance before a reset opened, and clears the field.
		// The result is that of the write, so a file that could not be written gives false.
		boolean applied = false;
		switch (level) {
		case OFF:
			applied = writeValue(OFF);
			if (camera != null) {
				camera.release();
				camera = null;
			}
			break;
		case NORMAL:
			camera = Camera.open();
			applied = writeValue(ON);

			break;
		case BRIGHT:
			camera = Camera.open();
			applied = writeValue(BRIGHT);
			break;
		}
		return applied;
	}

	private boolean isOn() {
		String val = readValue();
		// Only the exact ON string counts as lit; a null or empty read, or any other value, gives
		// false.
		return val != null && val.length() > 0 ? ON.equals(val) : false;
	}

	@Override
	public boolean isSupported(Context context) {
		boolean supported = false;
		try {
			supported = mFile.exists();
			if (supported) {
				// Switch the LED on once and check that the value was taken
				setFlashLevel(FlashStatus.NORMAL, context);
				supported = isOn();
				setFlashLevel(FlashStatus.OFF, context);
			} else {
				exception = "file does not exist.";
			}
		} catch (Exception e) {
			// Any failure, including opening the camera, is kept for getInfo and reported as
			// unsupported.
			exception = e.getMessage();
			supported = false;
		}

		return supported;
	}

	@Override
	public boolean isBrightSupported() {
		return false;
	}

	public static String getInfo() {
		return String.format(
				"File exists: %s, Writable: %s, Readable: %s, Message: %s",
				mFile != null ? mFile.exists() : "null",
				mFile != null ? mFile.canWrite() : "null",
				mFile != null ? mFile.canRead() : "null", exception);
	}

}
