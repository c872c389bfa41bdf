package com.norsatia.android.flashlight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.norsatia.android.flashlight.maclight.R;

/**
 * A central managment class for dealing with flashlight changes. LedFlashlightManager contains the
 * public API for programmatically controlling the hardware LED.
 */
public class LedFlashlightManager
{
   /**
    * norsatia flashlight broadcast
    */
   public static final String ACTION_FLASHLIGHT = "com.norsatia.FLASHLIGHT_STATE";
   /**
    * The Intent action used to cause the flashlight to be turned bright *or* off. The
    * {@link #EXT_ENABLED} extra is required to indicate whether the LED should be
    * brightened or darkened.
    */
   public static final String ACTION_CONTROL_FLASHLIGHT = "com.norsatia.flashlight.enable";
   /**
    * The Intent extra used to indicate whether the LED should be turned bright or off in
    * reponse to an ACTION_CONTROL_FLASHLIGHT broadcast Intent.
    */
   public static final String EXT_ENABLED = "enabled";
   private static final String TAG = MainFlashlight.TAG;
   /**
    * The Intent extra used to indicate that it should reset so it will "redetect"
    * flashlight hardware.
    */
   public static final String EXT_RESET = "reset";
   /**
    * The Intent action used to cause a reset so that it can "redetect" flashlight hardware.
    */
   public static final String ACTION_CONTROL_RESET = "com.norsatia.flashlight.reset";
   /**
    * Flashlight driver interface.
    */
   private static Flashlight FLASHLIGHT;

   /**
    * Detect LED Flashlight type
    * @param ctx
    *           android Context
    * @return <code>Type</code>
    */
   static Flashlight.Type detectLedFlashlightType(Context ctx)
   {
      // Build-based matches win. Otherwise implementations are probed in the order HTC, Froyo,
      // Droid22, Moto21, and the first that reports support is used. Probing may open the camera
      // or briefly light the LED.
      Flashlight e = detectFromBuild();

      if (e == null)
      {
         e = new HtcLedFlashlight();
         if (!e.isSupported(ctx))
         {
            e = new FroyoLedFlashlight();
            if (!e.isSupported(ctx))
            {
               e = new Droid22Flashlight();
               if (!e.isSupported(ctx))
               {
                  e = new Moto21LedFlashlight();
                  if (!e.isSupported(ctx))
                  {
                     e = null;
                  }
               }
            }
         }
      }
      // This only returns a type. It neither sets FLASHLIGHT nor stores the preference.
      return e == null ? Flashlight.Type.NOT_SUPPORTED : e.getType();
   }

   /**
    * Used to get the most appropriate {@link Flashlight} based on the device's build values.
    * @return best guess for {@link Flashlight} based on convention, or null.
    */
   private static Flashlight detectFromBuild()
   {
      final int sdkInt = Build.VERSION.SDK_INT;
      Flashlight e = null;
      // Matching device, board or model names on API 8 or later give Droid22. The two listed
      // devices on API 7 or later give Froyo. Anything else returns null and falls through to
      // probing.
      if (sdkInt >= 8
         && ("sholes".equals(Build.DEVICE) || "shadow".equals(Build.BOARD)
               || "droid2".equals(Build.BOARD)
               || (Build.DEVICE != null && Build.DEVICE.toLowerCase().contains("shadow")) || Build.MODEL
                  .toLowerCase().startsWith("droid")))
      {
         e = new Droid22Flashlight();
      }
      else if (sdkInt >= 7 && ("U20a".equals(Build.DEVICE) || "E10a".equals(Build.DEVICE)))
      {
         e = new FroyoLedFlashlight();
      }
      return e;
   }

   /**
    * Reset the LedFlashlightManager so that it must "redetect" flashlight type. This should be
    * called when the flashlight type fails.
    */
   public static void resetFlashlight()
   {
      // This is not synchronized. The next getFlashlight call rebuilds the instance from the
      // stored type.
      FLASHLIGHT = null;
   }

   /**
    * Try to get the appropriate {@link Flashlight} for use. If none is set yet, it is created from
    * the stored flashlight type preference.
    * @param ctx
    *           android Context
    * @return matched <code>Flashlight</code> or null.
    */
   private static Flashlight getFlashlight(Context ctx)
   {
      synchronized (LedFlashlightManager.class)
      {
         if (FLASHLIGHT == null)
         {
            boolean supported = true;
            Flashlight e = null;
            // Uses the value of the flashlightType preference to determine the type of Flashlight
            // to return.
            final SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_COMMON,
               Context.MODE_PRIVATE);
            // The preference holds a Type name. valueOf throws IllegalArgumentException for any
            // other string.
            final String type = sp.getString(Constants.PREF_FLASHLIGHT_TYPE,
               Flashlight.Type.TYPE_NOT_DETECTED.name());
            final Flashlight.Type t = Flashlight.Type.valueOf(type);
            // TYPE_NOT_DETECTED, NOT_SUPPORTED and TYPE_MOMENT fall to default. That leaves
            // FLASHLIGHT null, so each later call reads the preference again.
            switch (t)
            {
               case TYPE_DROID22:
                  e = new Droid22Flashlight();
                  break;
               case TYPE_FROYO:
                  e = new FroyoLedFlashlight();
                  break;
               case TYPE_HTC:
                  e = new HtcLedFlashlight();
                  break;
               case TYPE_MOTO21:
                  e = new Moto21LedFlashlight();
                  break;
               case TYPE_DELL_STREAK:
                  e = new DellLedFlashlight();
                  break;
               case TYPE_LG:
                  e = new LgLedFlashlight();
                  break;
               case TYPE_SAMSUNG:
                  e = new SamsungLedFlashlight(false, false);
                  break;
               case TYPE_SAMSUNG2:
                  e = new SamsungLedFlashlight(false, true);
                  break;
               case TYPE_SAMSUNG3:
                  e = new SamsungLedFlashlight(true, true);
                  break;
               case TYPE_SAMSUNG_NEXUS:
                  e = new SamsungNexus();
                  break;
               default:
                  supported = false;
            }
            if (supported)
            {
               FLASHLIGHT = e;
            }
         }
      }

      // This is read outside the lock. It is null when the stored type has no implementation.
      return FLASHLIGHT;
   }

   /**
    * Set the current LED to the brightness indicated by status.
    * @param ctx
    *           context
    * @param status
    *           the brightness level to set to
    */
   public static void enableFlashlight(Context ctx, Flashlight.FlashStatus status)
   {
      final Flashlight flashlight = getFlashlight(ctx);

      if (flashlight == null)
      {
         Toast.makeText(ctx, ctx.getString(R.string.pleaseReset), Toast.LENGTH_LONG).show();
         return;
      }
      else
      {
         // The current status lives in the PREFS_COMMON preference file, as a FlashStatus name. It
         // defaults to OFF, and this method only reads it.
         final SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_COMMON, Context.MODE_PRIVATE);
         final String s = sp.getString(Constants.FLASHSTATUS, Flashlight.FlashStatus.OFF.name());
         final Flashlight.FlashStatus currentStatus = Flashlight.FlashStatus.valueOf(s);

         // A BRIGHT request on hardware without bright support is ignored while already NORMAL.
         // Otherwise implementations that treat BRIGHT as off would switch the LED off.
         if (status == Flashlight.FlashStatus.BRIGHT && !flashlight.isBrightSupported()
            && currentStatus == Flashlight.FlashStatus.NORMAL)
         {
            // no-op, don't create a problem here.
            return;
         }
         else
         {
            // fall back to normal when bright isn't supported
            if (status == Flashlight.FlashStatus.BRIGHT && !flashlight.isBrightSupported()
               && currentStatus != Flashlight.FlashStatus.NORMAL)
            {
               // An unsupported BRIGHT request made from OFF or BRIGHT lights the LED at NORMAL
               // instead.
               status = Flashlight.FlashStatus.NORMAL;
            }

            if (flashlight != null)
            {
               try
               {
                  // Any exception, such as the camera being unavailable, is swallowed, and no
                  // broadcast is sent.
                  flashlight.setFlashLevel(status, ctx);
                  Intent i = new Intent(ACTION_FLASHLIGHT);
                  ctx.sendBroadcast(i);
               }
               catch (Exception e)
               { // ignore
               }
            }
         }
      }
   }

   /**
    * The API clients can use to determine flashlight support. Currently, this API implies
    * ACTION_CONTROL_FLASHLIGHT support. This API is subject to change by LedFlashlightManager as
    * new flashlight capabilities are determined.
    */
   public static SupportLevel getSupportLevel(Context ctx)
   {
      final Flashlight flashlight = getFlashlight(ctx);
      if (flashlight == null)
         return SupportLevel.NONE;
      else if (flashlight.isBrightSupported())
         return SupportLevel.TWO;
      else
         return SupportLevel.ONE;
   }

   /**
    * The dtype of this Flashlight.
    * @see Flashlight.Type#getDType()
    * @param ctx
    * @return dtype or 0
    */
   public static int getDType(Context ctx)
   {
      final Flashlight flashlight = getFlashlight(ctx);
      // 0 matches no Type code, so it marks that no flashlight is usable.
      return flashlight != null ? flashlight.getType().getDType() : 0;
   }

   /**
    * @return the device's SDK version (<code>Build.VERSION.SDK_INT</code>)
    */
   public static int getOSVersion()
   {
      return Build.VERSION.SDK_INT;
   }

   /**
    * The declaration order is ONE, TWO, NONE, so ordinal values do not rank support.
    */
   public enum SupportLevel
   {
      ONE, TWO, NONE
   }
}
