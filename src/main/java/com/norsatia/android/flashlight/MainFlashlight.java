/*
 * Main flashlight screen: the power, dimmer and brighter buttons and horizontal swipes choose OFF,
 * NORMAL or BRIGHT, store the choice in a private preferences file, and pass it to doLight.
 * doLight drives the LED through LedFlashlightManager and swaps the window background image, or
 * opens WhiteScreenActivity when the stored type is NOT_SUPPORTED. On each resume, startTurnOn
 * either runs LED type detection followed by a yes/no prompt that steps through Type values, or
 * restores the stored state. onPause discards an unfinished detection and may switch the light
 * off, while the default preferences control keep-screen-on and fullscreen flags.
 */
package com.norsatia.android.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.OnAdLoadedListener;
import com.norsatia.android.flashlight.Flashlight.FlashStatus;
import com.norsatia.android.flashlight.Flashlight.Type;
import com.norsatia.android.flashlight.LedFlashlightManager.SupportLevel;
import com.norsatia.android.flashlight.maclight.R;

/**
 * All flashlight state lives in sharedPreferences rather than in fields: the detected Type with
 * its SDK and build stamp, the current status and the last brightness the user picked. Every
 * getter reads that store again on each call.
 */
public class MainFlashlight extends Activity implements
		OnSharedPreferenceChangeListener {

	static final String TAG = MainFlashlight.class.getSimpleName();

	private MoPubView mAdView;

	private static final int WHITE_SCREEN = 0;

	/**
	 * Request code passed to startActivityForResult for the preferences screen, and the value
	 * onActivityResult compares with resultCode.
	 */
	private static final int PREFERENCES = 1;

	private static final int DUMMY_OPTIONS_ITEM_ID = 2;

	/**
	 * Sets up the buttons, the gesture handling and the ad view.
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// With readAgain false, the XML defaults are written only if they have never been applied
		// before, so values the user chose are kept.
		PreferenceManager.setDefaultValues(this,
				R.xml.preferences, false);

		// Two stores are used: the private PREFS_COMMON file holds type and status, and the
		// default preferences hold user settings. Only the default store gets the change listener,
		// which onDestroy unregisters.
		sharedPreferences = getSharedPreferences(Constants.PREFS_COMMON,
				MODE_PRIVATE);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);

		final GestureDetector gestureDetector = new GestureDetector(
				new MyGestureDetector());
		// The touch listener returns false unless the detector reports the event as handled, so
		// taps still reach the buttons' click listener. Exceptions thrown by the detector are
		// swallowed and treated as not handled.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (gestureDetector.onTouchEvent(event)) {
						return true;
					}
				} catch (Exception e) {
					return false;
				}
				return false;
			}
		};

		// Must run before any setImage call, because setImage only installs the drawables that
		// loadImages assigns.
		loadImages();

		buttonBrighter = (Button) findViewById(R.id.button_brighter);
		buttonBrighter.setBackgroundColor(Color.TRANSPARENT);
		buttonBrighter.setOnClickListener(onClickListener);
		buttonBrighter.setOnTouchListener(gestureListener);
		buttonBrighter.setFocusable(false);

		buttonDimmer = (Button) findViewById(R.id.button_dimmer);
		buttonDimmer.setBackgroundColor(Color.TRANSPARENT);
		buttonDimmer.setOnClickListener(onClickListener);
		buttonDimmer.setOnTouchListener(gestureListener);
		buttonDimmer.setFocusable(false);
		
		powerButton = (Button) findViewById(R.id.button_power);
		powerButton.setBackgroundColor(Color.TRANSPARENT);
		powerButton.setOnClickListener(onClickListener);
		powerButton.setFocusable(false);
		
		
		// The second power button shares the click handler but gets no transparent background or
		// swipe handling.
		powerButton2 = (Button) findViewById(R.id.button_power2);
		powerButton2.setOnClickListener(onClickListener);

		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.loadAd();
		mAdView.setOnAdLoadedListener(new OnAdLoadedListener() {
			@Override
			public void OnAdLoaded(MoPubView view) {

			}
		});
		// Applies the keep-screen-on and fullscreen flags once at start; later changes arrive
		// through onSharedPreferenceChanged.
		checkPreferences();
	}

	/**
	 * Power toggles between OFF and the last selected brightness, which defaults to NORMAL,
	 * without changing that memory. Dimmer and brighter act only when the status differs from the
	 * requested one, and they record the new brightness so the next power-on restores it.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(MainFlashlight.this.powerButton) || v.equals(MainFlashlight.this.powerButton2)) {
				if(getCurrentStatus()!=FlashStatus.OFF){
					doLight(setCurrentstatus(FlashStatus.OFF)); 
				}else{
					doLight(setCurrentstatus(getLastSelectedStatus())); 
				}
			} else if (v.equals(MainFlashlight.this.buttonDimmer) 
					&& getCurrentStatus()!=FlashStatus.NORMAL) {
				doLight(setCurrentstatus(FlashStatus.NORMAL)); 
				setLastSelectedStatus(FlashStatus.NORMAL);
			} else if (v.equals(MainFlashlight.this.buttonBrighter)
					&& getCurrentStatus()!=FlashStatus.BRIGHT) {
				doLight(setCurrentstatus(FlashStatus.BRIGHT)); 
				setLastSelectedStatus(FlashStatus.BRIGHT);
			} 
		}
	};

	private Button powerButton;
	private Button powerButton2;

	private Button buttonDimmer;

	private Button buttonBrighter; 

	private SharedPreferences sharedPreferences;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The Menu key opens Preferences with plain startActivity, so onActivityResult is not
			// called on this path, unlike the options-menu path.
			startActivity(new Intent(this, Preferences.class));
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Returns true when the LED type must be probed again. Missing SDK or build entries read as
	 * -1, which never matches a real SDK_INT, so a NOT_SUPPORTED entry without a stamp is
	 * re-probed.
	 */
	private boolean detect() {
		
		Type type = getType();
		// Detection runs again when no type is stored, or when NOT_SUPPORTED was stored under a
		// different SDK level or a build marker other than CURRENT_BUILD. An OS upgrade therefore
		// retries the probe.
		return (type == Type.TYPE_NOT_DETECTED || (type == Type.NOT_SUPPORTED && (android.os.Build.VERSION.SDK_INT!= sharedPreferences.getInt(Constants.SDK_VERSION, -1) || sharedPreferences.getInt(Constants.BUILD_NUMBER, -1) != Constants.CURRENT_BUILD)));
				
	}

	private Type getType() {
		// An absent entry yields TYPE_NOT_DETECTED. Type.valueOf throws IllegalArgumentException
		// if the stored text is not a Type name.
		String typeName = sharedPreferences.getString(
				Constants.PREF_FLASHLIGHT_TYPE, Type.TYPE_NOT_DETECTED.name());
		return Type.valueOf(typeName);
	}

	/**
	 * Stamps the current SDK level and CURRENT_BUILD next to the type so that detect can tell a
	 * stale NOT_SUPPORTED. commit writes synchronously before returning.
	 */
	private void saveType(Type type) {
		Editor edit = sharedPreferences.edit();
		edit.putString(Constants.PREF_FLASHLIGHT_TYPE, type.name());
		edit.putInt(Constants.SDK_VERSION,android.os.Build.VERSION.SDK_INT);
		edit.putInt(Constants.BUILD_NUMBER, Constants.CURRENT_BUILD);
		edit.commit();
	}

	private void askIfLightIsOn() {
		// Lights the LED at NORMAL with whatever type is currently stored, so the user can confirm
		// whether it actually came on.
		doLight(setCurrentstatus(FlashStatus.NORMAL)); 

		if (askuser == null) {
			askuser = findViewById(R.id.askuser);
			askuser.setVisibility(View.VISIBLE);
		}

		// The yes and no listeners are attached again on every call, replacing the previous ones
		// on the same buttons.
		Button yesButton = (Button) askuser.findViewById(R.id.askuseryes);
		yesButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				userSelectedThatLightIsCurrentlyTurnedOn();
			}
		});

		Button noButton = (Button) askuser.findViewById(R.id.askuserno);
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userSelectedThatLightIsCurrentlyNotTurnedOn();
			}
		});

	}

	private void userSelectedThatLightIsCurrentlyTurnedOn() {
		Toast.makeText(this, R.string.allsetup, Toast.LENGTH_LONG).show();
		View askuser = this.askuser != null ? this.askuser : findViewById(R.id.askuser);
		askuser.setVisibility(View.GONE);
		this.askuser = null;
		// Clearing setup stops onPause from resetting the confirmed type. loadImages then runs
		// with detect false, so it picks images by support level.
		setup = false;
		doLight(setCurrentstatus(FlashStatus.OFF)); 
		loadImages();
	}

	private Drawable drawable_lamp_off;
	private Drawable drawable_lamp_bright;

	/**
	 * The three-level lamp_1/lamp_3 pair is used only after detection has finished and the support
	 * level is not ONE. Otherwise the simple on/off pair is used. The NORMAL image is chosen
	 * separately in setImage.
	 */
	private void loadImages() {
		SupportLevel supportLevel = LedFlashlightManager.getSupportLevel(this);

		if (!detect() && supportLevel!=SupportLevel.ONE) {
			
			this.drawable_lamp_bright = getResources().getDrawable(R.drawable.lamp_3);
			this.drawable_lamp_off = getResources().getDrawable(R.drawable.lamp_1);
		}else{
			this.drawable_lamp_bright = getResources().getDrawable(R.drawable.lamp_1_on);
			this.drawable_lamp_off = getResources().getDrawable(R.drawable.lamp_1_off);
		}
	}

	/**
	 * Each "no" advances one step along this chain: any unlisted type → TYPE_SAMSUNG →
	 * TYPE_SAMSUNG_NEXUS → TYPE_MOTO21 → TYPE_DROID22 → TYPE_SAMSUNG2 → TYPE_SAMSUNG3 →
	 * NOT_SUPPORTED. For example, a probe of TYPE_MOTO21 allows three more tries before giving up.
	 */
	private void userSelectedThatLightIsCurrentlyNotTurnedOn() {
		doLight(setCurrentstatus(FlashStatus.OFF)); 

		LedFlashlightManager.resetFlashlight();

		// switch to the next flashlight type to try and ask the user again
		Type type = getType();
		View askuser = this.askuser != null ? this.askuser : findViewById(R.id.askuser);
		TextView text = (TextView) askuser.findViewById(R.id.askusertext);
		// saveType must come before doLight in each case, because doLight reads the type back
		// through getType to decide which LED method to use.
		switch (type) {
		case TYPE_MOTO21:
			saveType(Type.TYPE_DROID22);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(R.string.askuser1);
			break;
		case TYPE_DROID22:
			saveType(Type.TYPE_SAMSUNG2);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(R.string.askuser2);
			
			break;
		case TYPE_SAMSUNG2:
			saveType(Type.TYPE_SAMSUNG3);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(R.string.askuser3);
			break;
		case TYPE_SAMSUNG:
			saveType(Type.TYPE_SAMSUNG_NEXUS);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(R.string.askuser2);
			
			break;
		case TYPE_SAMSUNG_NEXUS:
			saveType(Type.TYPE_MOTO21);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(R.string.askuser1);
			break;
		// Last candidate: the stored type becomes NOT_SUPPORTED, so later doLight calls open the
		// white screen. Clearing setup keeps onPause from overwriting that result with
		// TYPE_NOT_DETECTED.
		case TYPE_SAMSUNG3:
			Toast.makeText(this, R.string.askuser4, Toast.LENGTH_LONG).show();
			saveType(Type.NOT_SUPPORTED);
			askuser.setVisibility(View.GONE);
			setup = false;
			break;
		default:
			saveType(Type.TYPE_SAMSUNG);
			doLight(setCurrentstatus(FlashStatus.NORMAL)); 
			text.setText(getString(R.string.askuser1));
		}
	}

	/**
	 * Returns its argument so calls nest as doLight(setCurrentstatus(x)). The status is persisted
	 * before the hardware is touched.
	 */
	private Flashlight.FlashStatus setCurrentstatus(Flashlight.FlashStatus status) {
		sharedPreferences.edit()
				.putString(Constants.FLASHSTATUS, status.name()).commit();
		return status;
	}
	
	private Flashlight.FlashStatus setLastSelectedStatus(Flashlight.FlashStatus status) {
		sharedPreferences.edit()
				.putString(Constants.LAST_FLASHSTATUS, status.name()).commit();
		return status;
	}

	private Flashlight.FlashStatus getCurrentStatus() {
		// With nothing stored, the current status reads OFF and the last selection reads NORMAL,
		// so the first power press lights NORMAL.
		String defaultStatus = Flashlight.FlashStatus.OFF.name();
		String flashStatus = sharedPreferences.getString(Constants.FLASHSTATUS,
				defaultStatus);
		return Flashlight.FlashStatus.valueOf(flashStatus);
	}
	
	private Flashlight.FlashStatus getLastSelectedStatus() {
		String defaultStatus = Flashlight.FlashStatus.NORMAL.name();
		String flashStatus = sharedPreferences.getString(Constants.LAST_FLASHSTATUS,
				defaultStatus);
		return Flashlight.FlashStatus.valueOf(flashStatus);
	}

	private void doLight(Flashlight.FlashStatus status) {

		Type type = getType();
		
		// Whatever status was requested, an unsupported device records OFF and shows the white
		// screen instead. The custom transition is guarded by SDK level 5, where
		// overridePendingTransition first appears.
		if (type == Type.NOT_SUPPORTED) {
			setCurrentstatus(Flashlight.FlashStatus.OFF);
			startActivity(new Intent(this,
					WhiteScreenActivity.class));
			if (android.os.Build.VERSION.SDK_INT >= 5) {
				 overridePendingTransition(R.anim.zoom_image_in_enter,R.anim.zoom_image_in_exit);
			}
		} else {
			LedFlashlightManager.enableFlashlight(this, status);
			setImage(status);
		}

	}

	private void setImage(Flashlight.FlashStatus status) {
		switch (status) {
		case OFF:
			getWindow().setBackgroundDrawable(drawable_lamp_off);
			break;
		case BRIGHT:
			getWindow().setBackgroundDrawable(drawable_lamp_bright);
			break;
		// On SupportLevel.ONE hardware, NORMAL shows the bright image because only on and off
		// exist. Other levels get the separate lamp_2 middle image.
		case NORMAL:
			SupportLevel supportLevel4Normal = LedFlashlightManager
					.getSupportLevel(this);
			if (supportLevel4Normal == SupportLevel.ONE)
				getWindow().setBackgroundDrawable(drawable_lamp_bright);
			else
				getWindow().setBackgroundDrawable(
						getResources().getDrawable(R.drawable.lamp_2));			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the preferences screen returns, firstStart is cleared so the auto-start preference
		// does not light the LED again on the following resume.
		if (resultCode == PREFERENCES) {
			finish();
		}
		firstStart = false;
		turnOff = true;
	}

	private void checkPreferences() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		checkLockScreen(sp);
		checkFullScreen(sp);

	}

	private void checkLockScreen(SharedPreferences sp) {
		String pref_lock_screen = getString(R.string.check_lock_screen_pref);
		// Preference keys come from string resources, and an absent value counts as false, which
		// clears the flag.
		boolean lockscreen = sp.getBoolean(pref_lock_screen, false);
		if (lockscreen)
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void checkFullScreen(SharedPreferences sp) {
		String pref_full_screen = getString(R.string.check_full_screen_pref);
		boolean fullscreen = sp.getBoolean(pref_full_screen, false);
		if (fullscreen)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void stopTurnOff() {
		if (!turnOff) {
			return;
		} else if (getCurrentStatus() != FlashStatus.OFF) {
			if (PreferenceManager.getDefaultSharedPreferences(this)
							.getBoolean(getString(R.string.check_pause_pref), true)) {
				doLight(setCurrentstatus(FlashStatus.OFF)); 
			}
		}
	}

	/**
	 * firstStart limits the start-on preference to one automatic switch-on per activity instance.
	 * setup is true only while the detection prompt awaits an answer.
	 */
	private boolean firstStart = true;
	private boolean turnOff = true;
	private View askuser;

	private boolean setup = false;

	private void startTurnOn() {

		if (detect()) {
			setup = true;
			// The stored type is replaced by the probe result at once; when the user answers no,
			// the prompt's handlers replace it with the next candidate.
			Type type = LedFlashlightManager.detectLedFlashlightType(this);
			saveType(type);
			// For HTC no confirmation is asked, so setup is cleared at once, as after a "yes", and
			// the multi-level images are loaded.
			if (type == Type.TYPE_HTC) {
				setup = false;
				loadImages();
				setImage(getCurrentStatus());
			} else
				askIfLightIsOn();
		} else {

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			boolean startPref = preferences.getBoolean(
					getString(R.string.check_start_pref), false);

			if (firstStart && startPref
					&& getCurrentStatus() == Flashlight.FlashStatus.OFF) {
				firstStart = false;
				doLight(setCurrentstatus(getLastSelectedStatus()));
			} else {
				// When no automatic switch-on applies, only the background image is redrawn to
				// match the stored status; the LED itself is not driven.
				setImage(getCurrentStatus());
			}
		}
	}

	@Override
	protected void onPause() {
		// A prompt left unanswered resets the type to TYPE_NOT_DETECTED, so the next resume starts
		// detection over.
		if (setup) {
			saveType(Type.TYPE_NOT_DETECTED);
		}
		stopTurnOff();
		super.onPause();
	}

	@Override
	protected void onResume() {
		startTurnOn();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Creating the menu
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		Log.d(Constants.TAG,
				"MainFlashlight::onCreateOptionsMenu - menu.exists() = "
						+ (menu != null));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.preferencesmenu:
			// Launch Preference activity
			Intent i = new Intent(this,
					Preferences.class);
			// Only this path uses a request code, so only it leads to onActivityResult.
			startActivityForResult(i, PREFERENCES);
			break;
		default:
			break;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged
	 * (android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the fullscreen and lock-screen keys are reacted to. Other settings, such as start
		// and pause, are read when they are needed.
		if (this.getString(R.string.check_full_screen_pref).equals(key)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			checkFullScreen(prefs);
		} else if (this.getString(R.string.check_lock_screen_pref).equals(
				key)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			checkLockScreen(prefs);
		}

	}

    /**
     * Handles flings on the dimmer and brighter buttons. Vertical drift over 250 px cancels the
     * gesture. Horizontal travel over 100 px with speed over 200 px/s selects NORMAL from right to
     * left, or BRIGHT from left to right, the latter only on SupportLevel.TWO. For example, x
     * going from 400 to 250 at -500 px/s selects NORMAL.
     */
    class MyGestureDetector extends SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	if (getCurrentStatus() != FlashStatus.NORMAL) {
                		doLight(setCurrentstatus(FlashStatus.NORMAL));
        				setLastSelectedStatus(FlashStatus.NORMAL);
        			}
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
                		&& getCurrentStatus() != FlashStatus.BRIGHT
                		&& LedFlashlightManager.getSupportLevel(MainFlashlight.this) == SupportLevel.TWO) {
					doLight(setCurrentstatus(FlashStatus.BRIGHT));
					setLastSelectedStatus(FlashStatus.BRIGHT);
                }
            } catch (Exception e) {
            }
            // Always reports the fling as not consumed, and any exception inside is swallowed, so
            // the touch listener never blocks the click.
            return false;
        }

    }
}
