/*
 * Controls the LED by writing brightness numbers as text to a sysfs file, using the read and write
 * helpers of FileWriterFlashlight. The path goes into the inherited static mFile, which every
 * FileWriterFlashlight subclass shares, and each constructor call resets it. Support is tested by
 * turning the LED on, reading the value back, and turning it off again.
 */
package com.norsatia.android.flashlight;

import android.content.Context;

import java.io.File;

/**
 * A Flashlight class for HTCs.
 */
public class HtcLedFlashlight extends FileWriterFlashlight implements Flashlight
{
   private static final String PATH = "/sys/devices/platform/flashlight.0/leds/flashlight/brightness";
   /**
    * These are the values written to the file: 126 for NORMAL, 128 for BRIGHT and 0 for OFF.
    */
   private static final String ON = "126";
   private static final String BRIGHT = "128";
   private static final String OFF = "0";

   public HtcLedFlashlight()
   {
      mFile = new File(PATH);

      // When the file exists, the constructor also appends file paths to the shared exception text
      // that getException returns.
      if(mFile.exists())
      {
         collectFiles("/sys/devices/platform");
      }
   }

   private void collectFiles(String path)
   {
      File file = new File(path);
      if(file.isDirectory())
      {
         String[] files = file.list();

         for(String s : files)
         {
            collectFiles(s);
         }
         return;
      }
      else
      {
         exception += file.getAbsolutePath() + "\n";
      }
   }

   @Override
   public Type getType()
   {
      return Type.TYPE_HTC;
   }

   private boolean isOn()
   {
      String feedState = readValue();
      // A null read (an error), an empty file and exactly "0" all count as off; "126" or "128"
      // counts as on.
      return feedState != null && feedState.length() > 0 && !OFF.equals(feedState);
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#setFlashLevel(com.norsatia.android.flashlight.
    * Flashlight.FlashStatus, android.content.Context)
    */
   @Override
   public boolean setFlashLevel(FlashStatus level, Context context)
   {
      // Returns the write result, so a file that could not be written gives false. The failure is
      // also recorded in the exception text.
      boolean applied = false;
      switch (level)
      {
         case OFF:
            applied = writeValue(OFF);
            break;
         case NORMAL:
            applied = writeValue(ON);
            break;
         case BRIGHT:
            applied = writeValue(BRIGHT);
            break;
      }
      return applied;
   }

   /*
    * (non-Javadoc)
    * @see com.norsatia.android.flashlight.Flashlight#isSupported(android.content.Context)
    */
   @Override
   public boolean isSupported(Context ctx)
   {
      try
      {
         if (mFile.exists())
         {
            // Detection really lights the LED for a moment. Reading the value back shows whether
            // the write took effect.
            setFlashLevel(FlashStatus.NORMAL, ctx);
            final boolean supported = isOn();
            // The LED is switched off before returning, whatever the result.
            setFlashLevel(FlashStatus.OFF, ctx);
            return supported;
         }
      }
      catch (Exception e)
      {
      }
      // The result is also false when the file is missing or any step throws.
      return false;
   }

   @Override
   public boolean isBrightSupported()
   {
      // True because BRIGHT writes its own higher value.
      return true;
   }
}
