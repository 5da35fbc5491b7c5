package name.bagi.levente.pedometer;

import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * The pedometer's pace settings and its saved running state, kept in the app preferences.
 */
public class PedometerSettings {

	public static final int M_NONE = 1;
	public static final int M_PACE = 2;
	public static final int M_SPEED = 3;

	private AppPreference mSettings = AppPreference.getInstance();

	public boolean isMetric() {
		return mSettings.getBoolean("metric", true);
	}

	public int getMaintainOption() {
		return mSettings.getInt("maintain", M_NONE);
	}

	public int getDesiredPace() {
		return mSettings.getInt("desired_pace", 0);
	}

	public float getDesiredSpeed() {
		return mSettings.getFloat("desired_speed", 0f);
	}

	public void savePaceOrSpeedSetting(int maintain, float desiredPaceOrSpeed) {
		if (maintain == M_PACE) {
			mSettings.setInt("desired_pace", (int) desiredPaceOrSpeed);
		} else if (maintain == M_SPEED) {
			mSettings.setFloat("desired_speed", desiredPaceOrSpeed);
		}
	}

	public boolean isServiceRunning() {
		return mSettings.getBoolean("service_running", false);
	}

	/**
	 * True when the state was last saved over ten minutes ago, or with a null timestamp on quitting.
	 */
	public boolean isNewStart() {
		return mSettings.getLong("last_seen", 0L) < System.currentTimeMillis() - 10 * 60 * 1000;
	}

	public void saveServiceRunningWithTimestamp(boolean running) {
		mSettings.setBoolean("service_running", running);
		mSettings.setLong("last_seen", System.currentTimeMillis());
	}

	public void saveServiceRunningWithNullTimestamp(boolean running) {
		mSettings.setBoolean("service_running", running);
		mSettings.setLong("last_seen", 0L);
	}

	public void clearServiceRunning() {
		mSettings.setBoolean("service_running", false);
	}
}
