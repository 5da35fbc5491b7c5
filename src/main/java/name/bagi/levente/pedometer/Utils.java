package name.bagi.levente.pedometer;

/**
 * Pedometer state shared by its classes: whether results are spoken.
 */
public class Utils {

	private static Utils instance = null;
	private boolean mSpeak;

	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void setSpeak(boolean speak) {
		mSpeak = speak;
	}
}
