/*
 * Robolectric test that sends three fake step-detector events through ShadowSensorManager and
 * checks that the callback registered on StepCountsControl reports a count of 3.
 */
package name.bagi.levente.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCountsControlTest {

    @Test
    public void stepDetectorEventsRaiseTheShownCount() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // The detector is added to the shadow manager before startStepCount, so the sensor is
        // present when counting starts.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);

        // as PlayerBaseActivity does
        IStepCount stepCounter = StepCountsControl.getInstens(context);
        stepCounter.startStepCount();
        // A one-element array, because the lambda can capture only effectively final locals; -1
        // marks that no callback has come yet.
        final int[] shown = {-1};
        stepCounter.getCountStepNum(num -> shown[0] = num);

        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(detector, new float[]{1f}).setTimestamp(i + 1).build());
        }
        assertEquals(3, shown[0]);
        stepCounter.destroyStepCountService();
    }
}
