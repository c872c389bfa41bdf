package com.norsatia.android.flashlight;

/**
 * These values are saved preference file names and keys. Changing one makes values already stored
 * under the old string unreadable.
 */
@SuppressWarnings("javadoc")
public class Constants
{
   /**
    * Use the application name
    */
   public static final String TAG = MainFlashlight.TAG;
   /**
    * The current build number being used
    */
   public static final int CURRENT_BUILD = 11;
   /**
    * preference name
    */
   public static final String PREFS_COMMON = "Common";
   public static final String PREFS_RUNTIME = "Runtime";
   /**
    * preferred apn id
    */
   public static final String PREF_PREFERRED_APN_ID = "preferredApn";
   /**
    * Should we skip asking the user to confirm they want to put the device in air plane mode?
    */
   public static final String PREF_NO_CONFIRM_AIRMODE = "noConfirmationAirmode";
   /**
    * flag to set about display shown
    */
   public static final String PREF_ABOUT = "about";
   /**
    * flag to set EULA display shown
    */
   public static final String PREF_EULA_ACCEPTED = "eulaAccepted";
   /**
    * Disable Mobile Message Dialog Accepted
    */
   public static final String PREF_MOBILE_DISABLE_MSG_OK = "disableMobileOk";
   /**
    * flashlight type
    */
   public static final String PREF_FLASHLIGHT_TYPE = "flashlightType";
   /**
    * Preference version.
    */
   public static final String PREF_VERSION = "_version";
   /**
    * Build number preference code
    */
   public static final String BUILD_NUMBER = "build";
   /**
    * Android version
    */
   public static final String SDK_VERSION = "sdkVersion";
   /**
    * Flashlight status preference
    */
   public static final String FLASHSTATUS = "status";
   public static final String LAST_FLASHSTATUS = "last_status";
}
