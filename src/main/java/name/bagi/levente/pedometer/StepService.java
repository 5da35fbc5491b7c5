/*
 * Counts steps in a bound service. onCreate registers for the step detector sensor, and every
 * sensor event adds one to the count and passes the new total to the registered callback. Clients
 * bind, take the service from StepBinder, register their ICallback, and may reset or set the
 * count. Pace and speed targets are read from PedometerSettings at creation and can be changed
 * later with the setters or reloadSettings.
 */
package name.bagi.levente.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that counts one step per step detector event and reports the count to the
 * registered callback.
 */
public class StepService extends Service implements SensorEventListener {

	public interface ICallback {
		void stepsChanged(int value);

		void paceChanged(int value);

		void distanceChanged(float value);

		void speedChanged(float value);

		void caloriesChanged(float value);
	}

	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	private final IBinder mBinder = new StepBinder();
	private SensorManager mSensorManager;
	private ICallback mCallback;
	private int mSteps;
	private int mDesiredPace;
	private float mDesiredSpeed;

	@Override
	public void onCreate() {
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor detector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		// On a device without a step detector nothing is registered, so the count moves only
		// through setStepCountNum.
		if (detector != null) {
			mSensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_FASTEST);
		}
		reloadSettings();
	}

	@Override
	public void onDestroy() {
		mSensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each event counts as exactly one step; the event's values are not read.
		setStepCountNum(mSteps + 1);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void registerCallback(ICallback callback) {
		// Only one callback is held: a second call replaces the first, and null stops the reports.
		mCallback = callback;
	}

	public void setStepCountNum(int steps) {
		mSteps = steps;
		if (mCallback != null) {
			mCallback.stepsChanged(mSteps);
		}
	}

	public void resetValues() {
		setStepCountNum(0);
	}

	public void reloadSettings() {
		PedometerSettings settings = new PedometerSettings();
		mDesiredPace = settings.getDesiredPace();
		mDesiredSpeed = settings.getDesiredSpeed();
	}

	public void setDesiredPace(int desiredPace) {
		mDesiredPace = desiredPace;
	}

	public void setDesiredSpeed(float desiredSpeed) {
		mDesiredSpeed = desiredSpeed;
	}
}
