package com.norsatia.android.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the control broadcasts that LedFlashlightManager publishes for other apps.
 */
public class LedFlashlightReceiver extends BroadcastReceiver
{
   @Override
   public void onReceive(Context context, Intent intent)
   {
      if (LedFlashlightManager.ACTION_CONTROL_FLASHLIGHT.equals(intent.getAction()))
      {
         // EXT_ENABLED is required: an intent without it is ignored.
         if (intent.hasExtra(LedFlashlightManager.EXT_ENABLED))
         {
            LedFlashlightManager.enableFlashlight(context,
               intent.getBooleanExtra(LedFlashlightManager.EXT_ENABLED, false)
                  ? Flashlight.FlashStatus.BRIGHT : Flashlight.FlashStatus.OFF);
         }
      }
      else if (LedFlashlightManager.ACTION_CONTROL_RESET.equals(intent.getAction())
         && intent.getBooleanExtra(LedFlashlightManager.EXT_RESET, false))
      {
         // The same reset as the settings screen's: the next start detects the LED again.
         LedFlashlightManager.resetFlashlight();
         context.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE).edit()
            .putString(Constants.PREF_FLASHLIGHT_TYPE, Flashlight.Type.TYPE_NOT_DETECTED.name())
            .commit();
      }
   }
}
