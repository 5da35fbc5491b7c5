/*
 * Small lookups on the running app and the device: the package name, the version name, and whether
 * a step counter sensor is present.
 */
package common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class Utils {

    public static String getApplicationPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so this branch returns "" only in the rare
            // case where the lookup fails.
            return "";
        }
    }

    /**
     * Whether the device has a step counter sensor.
     */
    public static boolean suportStepCounter(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type, which makes
        // the result false.
        return sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
