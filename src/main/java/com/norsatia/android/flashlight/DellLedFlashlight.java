/*
 * Drives the LED through the camera's torch flash mode and also runs the camera preview while the
 * LED is lit. isSupported opens the camera only briefly, to check that a flash mode is reported.
 * setFlashLevel keeps the opened camera in mCamera from an on call until the next off call, so on
 * and off calls must go to the same instance.
 */
package com.norsatia.android.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

/**
 * A Flashlight implementation compatible with the Dell Streak.
 */
public class DellLedFlashlight implements Flashlight
{
   private static final String TAG = MainFlashlight.TAG;
   private static final String MODE_OFF = "off";
   private static final String MODE_TORCH = "torch";
   /**
    * Camera held while the torch is on; released when it is turned off.
    */
   private Camera mCamera;

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#getType()
    */
   @Override
   public Type getType()
   {
      return Type.TYPE_DELL_STREAK;
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#isSupported(android.content.Context)
    */
   @Override
   public boolean isSupported(Context ctx)
   {
      boolean isSupported = false;
      Camera camera = null;
      // Build.VERSION.SDK is a string and is parsed here; below API level 7 the flash check is
      // skipped and the result stays false, though the camera is still opened and released.
      final int sdkInt = Integer.parseInt(Build.VERSION.SDK);

      try
      {
         // Camera.open can throw when the camera is unavailable, and the catch turns that into a
         // false result.
         camera = Camera.open();
         if (sdkInt >= 7)
            isSupported = camera.getParameters().getFlashMode() != null;
      }
      catch (Exception e)
      {
         Log.e(TAG, "FroyoLedFlashlight.isSupported", e);
      }
      finally
      {
         // Released on every path, so the check never leaves the camera held.
         if (camera != null)
            camera.release();
      }
      return isSupported;
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#setFlashLevel(com.norsatia.android.flashlight
    * .Flashlight.FlashStatus, android.content.Context)
    */
   @Override
   public boolean setFlashLevel(FlashStatus level, Context context)
   {
      Camera camera = mCamera;

      // Every level except NORMAL, BRIGHT included, takes the off branch.
      if (level == FlashStatus.NORMAL)
      {
         // A repeated on call reuses the held camera instead of opening it a second time.
         if (camera == null)
         {
            camera = Camera.open();
            mCamera = camera;
         }

         final Camera.Parameters params = camera.getParameters();

         params.setFlashMode(MODE_TORCH);
         camera.setParameters(params);
         // The preview is started once torch mode is set and is stopped again in the off branch.
         camera.startPreview();
      }
      else
      {
         // An off call with no held camera does nothing.
         if (camera != null)
         {
            try
            {
               final Camera.Parameters params = camera.getParameters();

               params.setFlashMode(MODE_OFF);
               camera.setParameters(params);
               camera.stopPreview();
            }
            finally
            {
               // Releasing and clearing mCamera in finally means the next NORMAL call opens a
               // fresh camera even if setting the parameters failed.
               camera.release();
               mCamera = null;
            }
         }
      }
      return true;
   }

   @Override
   public boolean isBrightSupported()
   {
      return false;
   }
}
