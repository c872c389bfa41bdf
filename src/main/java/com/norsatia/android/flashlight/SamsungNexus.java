/*
 * Drives a torch through Camera parameters, drawing on the R.id.surfaceview view of the calling
 * Activity. Each call binds that view's holder as the preview display. NORMAL then sets torch mode
 * and starts the preview; any other level sets the flash off, stops the preview, releases the
 * camera and clears the field.
 */
package com.norsatia.android.flashlight;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norsatia.android.flashlight.maclight.R;

import java.io.IOException;

public class SamsungNexus implements Flashlight {

	private Camera camera;

	@Override
	public boolean isSupported(Context context) {
		return true;
	}

	@Override
	public boolean setFlashLevel(FlashStatus level, Context context) {
	        // The context must be an Activity whose current layout contains this view; otherwise
	        // the cast throws ClassCastException.
	        SurfaceView preview = (SurfaceView) ((Activity) context).findViewById(R.id.surfaceview);
	        SurfaceHolder mHolder = preview.getHolder();
		if (camera == null) {
			camera = Camera.open();
		}
		Camera mCamera = camera;
		try {
			// The display is bound before either branch runs. If that fails, the method returns
			// false and the camera stays open and held in the field.
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (FlashStatus.NORMAL == level) {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(params);
			mCamera.startPreview();
		} else {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(params);
			mCamera.stopPreview();
			mCamera.release();
			// Clearing the field makes the next NORMAL call open the camera again.
			camera = null;
		}
		return true;
	}

	@Override
	public boolean isBrightSupported() {
		return false;
	}

	@Override
	public Type getType() {
		return Type.TYPE_SAMSUNG_NEXUS;
	}
}
