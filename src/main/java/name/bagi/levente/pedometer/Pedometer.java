package name.bagi.levente.pedometer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * Starts and binds StepService in init, then unbinds, saves and stops it in onDestroy. mService is
 * static, so all instances share it.
 */
public class Pedometer {

	private static final String TAG = "Pedometer";
	public static StepService mService = null;

	private PedometerSettings mPedometerSettings;
	private Utils mUtils;

	private boolean mQuitting = false; // When set, the running state is saved
										// with a null timestamp

	/**
	 * True, when service is running.
	 */
	private boolean mIsRunning;
	/**
	 * The calories value.
	 */
	private int mCaloriesValue;

	/**
	 * The distance value.
	 */
	private float mDistanceValue;

	/**
	 * The speed value.
	 */
	private float mSpeedValue;
	/**
	 * The desired pace (number of steps per two seconds) or speed (kilometers
	 * per hour).
	 */
	private float mDesiredPaceOrSpeed;

	/**
	 * The pace maintenance option.
	 */
	private int mMaintain;

	/**
	 * The desired pace or speed increment.
	 */
	private float mMaintainInc;

	/**
	 * True, when metric units are used.
	 */
	private boolean mIsMetric;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Reloading makes the service pick up the current preferences.
			mService = ((StepService.StepBinder) service).getService();
			mService.reloadSettings();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	public void init(Context mContext) {
		mUtils = Utils.getInstance();

		mPedometerSettings = new PedometerSettings();
		mUtils.setSpeak(AppPreference.getInstance().getBoolean("speak", false));
		// Read from preferences if the service was running
		mIsRunning = mPedometerSettings.isServiceRunning();

		// Start the service if this is considered to be an application start
		if (!mIsRunning && mPedometerSettings.isNewStart()) {
			// Started before binding so the service keeps running after unbinding. A bind-only
			// service ends when unbound.
			startStepService(mContext);
			bindStepService(mContext);
		} else if (mIsRunning) {
			bindStepService(mContext);
		}

		// Cleared once read so a stale flag is not seen at the next start. onDestroy stores the
		// state again.
		mPedometerSettings.clearServiceRunning();

		mIsMetric = mPedometerSettings.isMetric();

		// Read from preferences the settings for pace and pace maintenance
		mMaintain = mPedometerSettings.getMaintainOption();
		// The pace step is 5, the speed step is 0.1 km/h. Any other option leaves both at 0.
		if (mMaintain == PedometerSettings.M_PACE) {
			mMaintainInc = 5f;
			mDesiredPaceOrSpeed = (float) mPedometerSettings.getDesiredPace();
		} else if (mMaintain == PedometerSettings.M_SPEED) {
			mDesiredPaceOrSpeed = mPedometerSettings.getDesiredSpeed();
			mMaintainInc = 0.1f;
		}
	}

	public void onDestroy(Context mContext) {
		// Unbind (will not stop) StepService
		if (mIsRunning) {
			unbindStepService(mContext);
		}

		// Store the isRunning state, with a null timestamp when quitting,
		// otherwise with a timestamp
		if (mQuitting) {
			mPedometerSettings.saveServiceRunningWithNullTimestamp(mIsRunning);
		} else {
			mPedometerSettings.saveServiceRunningWithTimestamp(mIsRunning);
		}

		// Reset values, save the pace setting and stop the service
		resetValues();
		// Must follow resetValues, which needs mIsRunning still true. stopStepService clears it.
		savePaceSetting();
		stopStepService(mContext);
	}

	/**
	 * Resets the step service values
	 */
	public void resetValues() {
		if (mService != null && mIsRunning) {
			mService.resetValues();
		}
	}

	private void setDesiredPaceOrSpeed(float desiredPaceOrSpeed) {
		if (mService != null) {
			if (mMaintain == PedometerSettings.M_PACE) {
				// Pace is truncated, so 82.7 becomes 82.
				mService.setDesiredPace((int) desiredPaceOrSpeed);
			} else if (mMaintain == PedometerSettings.M_SPEED) {
				mService.setDesiredSpeed(desiredPaceOrSpeed);
			}
		}
	}

	/**
	 * Save the pace or speed setting
	 */
	private void savePaceSetting() {
		mPedometerSettings.savePaceOrSpeedSetting(mMaintain,
				mDesiredPaceOrSpeed);
	}

	private void startStepService(Context mContext) {
		if (!mIsRunning) {
			Log.i(TAG, "[SERVICE] Start");
			mIsRunning = true;
			mContext.startService(new Intent(mContext, StepService.class));
		}
	}

	private void bindStepService(Context mContext) {
		Log.i(TAG, "[SERVICE] Bind");
		// The flags are separate bits, so + acts as |: 1 + 2 = 3.
		mContext.bindService(new Intent(mContext, StepService.class),
				mConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	private void unbindStepService(Context mContext) {
		Log.i(TAG, "[SERVICE] Unbind");
		mContext.unbindService(mConnection);
	}

	private void stopStepService(Context mContext) {
		Log.i(TAG, "[SERVICE] Stop");
		// stopService runs only while connected, but mIsRunning is cleared either way.
		if (mService != null) {
			Log.i(TAG, "[SERVICE] stopService");
			mContext.stopService(new Intent(mContext, StepService.class));
		}
		mIsRunning = false;
	}

}
