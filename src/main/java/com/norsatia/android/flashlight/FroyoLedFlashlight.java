/*
 * Turns the LED on and off by setting the camera's flash mode to torch or off, without starting a
 * preview. Support is checked by briefly opening the camera and asking for its flash mode. The
 * camera opened for an on call is kept in mCamera until an off call releases it, so both calls
 * must use the same instance.
 */
package com.norsatia.android.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

/**
 * A Flashlight implementation using the camera's torch flash mode.
 */
public class FroyoLedFlashlight implements Flashlight
{
   private static final String TAG = MainFlashlight.TAG;
   private static final String MODE_OFF = "off";
   private static final String MODE_TORCH = "torch";

   /**
    * Camera held while the torch is on; released when it is turned off.
    */
   private Camera mCamera;

   @Override
   public Type getType()
   {
      return Type.TYPE_FROYO;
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
      // On API levels below 8 the flash check is skipped, so the result stays false.
      final int sdkInt = Integer.parseInt(Build.VERSION.SDK);

      try
      {
         camera = Camera.open();
         if (sdkInt >= 8)
            isSupported = camera.getParameters().getFlashMode() != null;
      }
      catch (Exception e)
      {
         Log.e(TAG, "FroyoLedFlashlight.isSupported", e);
      }
      finally
      {
         // The camera is released even when the check fails, so it stays available to others.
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

      // Only NORMAL turns the torch on, so BRIGHT behaves like OFF.
      if (level == FlashStatus.NORMAL)
      {
         // The camera is opened only when none is held, which avoids a second open on repeated on
         // calls.
         if (camera == null)
         {
            camera = Camera.open();
            mCamera = camera;
         }

         final Camera.Parameters params = camera.getParameters();

         params.setFlashMode(MODE_TORCH);
         camera.setParameters(params);
      }
      else
      {
         if (camera != null)
         {
            try
            {
               final Camera.Parameters params = camera.getParameters();

               params.setFlashMode(MODE_OFF);
               camera.setParameters(params);
            }
            finally
            {
               // Release happens in finally, so a failed parameter change still frees the camera
               // and clears mCamera.
               camera.release();
               mCamera = null;
            }
         }
      }
      // An exception from opening the camera or setting parameters propagates instead of returning
      // false.
      return true;
   }

   @Override
   public boolean isBrightSupported()
   {
      return false;
   }
}
