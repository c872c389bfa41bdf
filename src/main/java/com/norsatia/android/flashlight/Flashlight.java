package com.norsatia.android.flashlight;

import android.content.Context;

/**
 * Abstraction of a hardware low power LED.
 */
public interface Flashlight
{
   /**
    * An enum that reflects a Flashlight type. The dtype values are safe to persist in
    * SharedPreferences.
    * @see Flashlight#isBrightSupported()
    * @see Flashlight#isSupported(Context)
    */
   enum Type
   {
      /**
       * getFlashlight reads the stored type back with valueOf on the name. Renaming a constant
       * makes saved settings unreadable, and changing a code changes the value getDType reports.
       */
      TYPE_DROID22(12),
      TYPE_FROYO(13),
      TYPE_HTC(14),
      TYPE_MOTO21(15),
      TYPE_MOMENT(16),
      TYPE_NOT_DETECTED(17),
      NOT_SUPPORTED(18),
      TYPE_DELL_STREAK(19),
      TYPE_LG(20),
      TYPE_SAMSUNG(21),
      TYPE_SAMSUNG2(22),
      TYPE_SAMSUNG3(23),
      TYPE_SAMSUNG_NEXUS(24);

      public final int code;
      private Type(int code)
      {
         this.code = code;
      }

      /**
       * @return this Type's dtype.
       */
      public int getDType()
      {
         return code;
      }

      /**
       * @param dtype
       *           try to guess the type given a dtype.
       * @return Type if found. Otherwise, NOT_SUPPORTED
       */
      public static Type fromDType(int dtype)
      {
         // This is a linear search. An unknown code, such as 0, yields NOT_SUPPORTED rather than
         // null.
         for (Type t : Type.values())
         {
            if (dtype == t.code)
               return t;
         }

         return NOT_SUPPORTED;
      }

      /**
       * @return Array of Type values in an order to attempt guessing.
       */
      public static Type[] getTypesToTry()
      {
         // This is the order for guessing. HTC, Dell, LG, Moment and Samsung Nexus are not in this
         // list.
         Type[] tryThese = {
               TYPE_MOTO21,
               TYPE_DROID22,
               TYPE_FROYO,
               TYPE_SAMSUNG,
               TYPE_SAMSUNG2,
               TYPE_SAMSUNG3 };
         return tryThese;
      }
   }

   /**
    * The status of Flashlight being turned on or off.
    */
   enum FlashStatus
   {
      /**
       * The Dell and Froyo implementations treat anything but NORMAL as off. LedFlashlightManager
       * changes BRIGHT before it reaches them.
       */
      OFF, NORMAL, BRIGHT
   }

   /**
    * Get the Type of this Flashlight
    * 
    * @return type of this flash.
    */
   Type getType();

   /**
    * Determine if this Flashlight implementation is supported on this hardware.
    * @param context android Context
    * @return true if this Flashlight can be supported by this hardware/application.
    */
   boolean isSupported(Context context);

   /**
    * Try to set the flash to the given level.
    * @param level
    *           level to set flash to.
    * @param ctx
    *           android Context
    * @return true once the level has been applied.
    */
   boolean setFlashLevel(FlashStatus level, Context ctx);

   /**
    * Returns true only if the flash is capable of going brighter
    */
   boolean isBrightSupported();
}
