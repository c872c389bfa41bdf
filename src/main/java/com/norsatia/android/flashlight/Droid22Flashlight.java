package com.norsatia.android.flashlight;

/**
 * A Flashlight implementation for the Motorola Droid family on Android 2.2. It lights the LED
 * through the camera's torch flash mode, exactly as FroyoLedFlashlight does.
 */
public class Droid22Flashlight extends FroyoLedFlashlight
{
   @Override
   public Type getType()
   {
      return Type.TYPE_DROID22;
   }
}
