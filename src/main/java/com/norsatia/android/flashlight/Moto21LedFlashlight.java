package com.norsatia.android.flashlight;

import android.content.Context;

import java.io.File;

/**
 * A Flashlight class for Motorola devices on Android 2.1, which has no torch flash mode. It writes
 * the LED's sysfs brightness file.
 */
public class Moto21LedFlashlight extends FileWriterFlashlight implements Flashlight
{
   private static final String PATH = "/sys/class/leds/spotlight/brightness";
   private static final String ON = "255";
   private static final String OFF = "0";

   public Moto21LedFlashlight()
   {
      // mFile is static in the base class, so this sets the path for every FileWriterFlashlight.
      mFile = new File(PATH);
   }

   @Override
   public Type getType()
   {
      return Type.TYPE_MOTO21;
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#setFlashLevel(com.norsatia.android.flashlight.
    * Flashlight.FlashStatus, android.content.Context)
    */
   @Override
   public boolean setFlashLevel(FlashStatus level, Context context)
   {
      // There is one level: anything but OFF lights the LED. A write failure gives false and is
      // recorded in the exception text.
      return writeValue(level == FlashStatus.OFF ? OFF : ON);
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#isSupported(android.content.Context)
    */
   @Override
   public boolean isSupported(Context ctx)
   {
      // The check switches the LED on, reads it back and switches it off again.
      try
      {
         if (mFile.exists())
         {
            setFlashLevel(FlashStatus.NORMAL, ctx);
            final boolean supported = ON.equals(readValue());
            setFlashLevel(FlashStatus.OFF, ctx);
            return supported;
         }
      }
      catch (Exception e)
      {
      }
      return false;
   }

   @Override
   public boolean isBrightSupported()
   {
      return false;
   }
}
