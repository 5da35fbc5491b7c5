/*
 * Lazily builds one shared PedometerSystem; later calls return it and ignore their Context until
 * destroyStepCountService clears the field.
 */
package name.bagi.levente.pedometer;

import android.content.Context;

import name.bagi.levente.pedometer.system.PedometerSystem;

public class StepCountsControl {
    public static IStepCount stepCount=null;
    public static IStepCount getInstens(Context context){
        if (stepCount==null){
            stepCount=new PedometerSystem(context);
        }
        return stepCount;
    }
}
