/*
 * Drives the camera LED through Camera parameters. A NORMAL level opens the camera if none is
 * held, sets the flash mode, attaches a new preview surface and starts the preview. Any other
 * level stops the preview, turns the flash off, releases the camera and clears mCamera. The opened
 * camera lives in mCamera between calls, so the off call must reach the same instance that turned
 * the light on. The constructor flags choose the reported type. The private useOn() chooses
 * between flash mode "on" with infinity focus and autofocus, and "torch".
 */
package com.norsatia.android.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Support for Samsung machines.
 */
public class SamsungLedFlashlight implements Flashlight {

	/**
	 * The initializer is always overwritten by the constructor.
	 */
	private boolean forceOn = true;
	/**
	 * This field is read only by getType; the flash-mode choice comes from the useOn() method,
	 * which reads forceOn.
	 */
	private final boolean useOn;
	private static final String MODE_TORCH = "torch";
	private static final String MODE_OFF = "off";
	private Camera mCamera;
	private LightSurfaceView surfaceView;
	
	public SamsungLedFlashlight(boolean forceOn, boolean useOn) {
		this.forceOn = forceOn;
		this.useOn = useOn;
	}

	@Override
	public Type getType() {
		// Mapping: (false,false) gives TYPE_SAMSUNG, (false,true) gives TYPE_SAMSUNG2 and
		// (true,true) gives TYPE_SAMSUNG3. The combination (true,false) falls through to the log
		// and NOT_SUPPORTED.
		if (!forceOn && !useOn) {
			return Type.TYPE_SAMSUNG;
		} else if (!forceOn && useOn) {
			return Type.TYPE_SAMSUNG2;
		} else if (forceOn && useOn) {
			return Type.TYPE_SAMSUNG3;
		}
		Log.e(Constants.TAG, "SamsungLedFlashlight.getType() returning SAMSUNG TYPE that doesn't exist?");
		return Type.NOT_SUPPORTED;
	}

	@Override
	public boolean isSupported(Context context) {
		return true;
	}

	@Override
	public boolean setFlashLevel(FlashStatus level, Context context) {
		// The camera is opened only when none is held, so repeated NORMAL calls reuse it.
		Camera camera = mCamera;
		if (camera == null) {
			camera = Camera.open();
			mCamera = camera;
		}
		if (level == FlashStatus.NORMAL) {
			Camera.Parameters params = camera.getParameters();
			// Parameters are set by string key; when useOn() is true this gives flash-mode "on"
			// and focus-mode "infinity", otherwise flash-mode "torch".
			params.set("flash-mode", getFlashMode());
			if (useOn()) {
				params.set("focus-mode", "infinity");
			}
			camera.setParameters(params);
			MyPreview preview = new MyPreview();
			camera.setPreviewCallback(preview);
			try {
				LightSurfaceView surfaceView = new LightSurfaceView(context);
				SurfaceHolder mHolder = surfaceView.getHolder();
				camera.setPreviewDisplay(mHolder);
				camera.startPreview();
				if (useOn()) {
					// Autofocus runs only in "on" mode, with MyPreview as its callback.
					camera.autoFocus(preview);
				}
			} catch (IOException e) {
				// An IOException from setPreviewDisplay is only logged, and the method still
				// returns true.
				Log.v(Constants.TAG, "SamsungLedFlashlight.setFlashLevel() " + e);
			}
		} else {
			if (camera != null) {
				try {
					// Teardown order: cancel focus, stop the preview, set the flash off, then
					// detach the callback and the display.
					camera.cancelAutoFocus();
					camera.stopPreview();
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(MODE_OFF);
					camera.setParameters(params);
					camera.setPreviewCallback(null);
					camera.setPreviewDisplay(null);
					mCamera.stopPreview();
					
				}
				catch (IOException e) {
					Log.v(Constants.TAG, "SamsungLedFlashlight.setFlashLevel() OFF " + e);
				} finally {
					// Runs even after an IOException, so the camera is always released and the
					// next NORMAL call opens a new one.
					camera.release();
					mCamera = null;
				}
			}
		}
		return true;
	}

	@Override
	public boolean isBrightSupported() {
		return false;
	}

	private boolean isStreak() {
		return Build.DEVICE.equals("qsd8250_surf") && LedFlashlightManager.getOSVersion() < 8;
	}
	
	/**
	 * Starts from forceOn, but on OS version 8 or above the result is replaced entirely by whether
	 * the build matches the fixed name list. For example, with forceOn true on version 9 and an
	 * unlisted device, the result is false and the flash mode is "torch".
	 */
	private boolean useOn() {
		boolean result = false;
		if (forceOn) {
			result = true;
		}
		if (LedFlashlightManager.getOSVersion() >= 8) {
			String device = Build.DEVICE;
			Log.v(Constants.TAG, "SamsungLedFlashlight.useOn() DEVICE " + device);
		    if (Build.MODEL.equals("GALAXY_Tab") || 
		      Build.PRODUCT.equals("GALAXY_Tab") || 
		      device.contains("GT-P1000") || 
		      device.equals("SHW-M180S") || 
		      device.equals("SHW-M180L") || 
		      device.equals("SCH-I800") || 
		      device.equals("SPH-P100") || 
		      device.equals("SGH-I987") || 
		      device.equals("SC-01C") || 
		      device.equals("SGH-T849")) {
		    	result = true;
		    }
		    else {
		    	result = false;
		    }
		  }
		return result;
	}
	
	private String getFlashMode() {
		return useOn() ? "on" : MODE_TORCH;
	}
	
	public boolean usesSurfaceView() {
		return true;
	}

	private void startCameraPreview() {
		
	}
	
	private void surfaceReady() {
		// Returns early when no camera is open.
		if (mCamera == null) {
			return;
		}
		try {
			startCameraPreview();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Serves as both the preview callback and the autofocus callback. Of its surface callbacks,
	 * only surfaceCreated does anything, and it forwards to surfaceReady.
	 */
	class MyPreview implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceReady();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// no-op
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			
		}
		
		@Override 
		public void onAutoFocus(boolean success, Camera camera) {
			
		}
		
	}
	
}
