/*
 * Reads two hardware step sensors and keeps two tallies. The counter sensor's raw value is stored
 * as-is, while each detector event of 1.0 adds one step, but only between startStepCount and
 * stopStepCount. The constructor registers for both sensors at once, so events flow before
 * counting starts. After every event, from either sensor, the registered ICount receives the
 * detector tally truncated to int. The usual order is getInstens, getCountStepNum, then
 * startStepCount; destroyStepCountService unregisters and clears the shared instance.
 */
package name.bagi.levente.pedometer.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import name.bagi.levente.pedometer.ICount;
import name.bagi.levente.pedometer.IStepCount;
import name.bagi.levente.pedometer.StepCountsControl;

public class PedometerSystem implements SensorEventListener, IStepCount {
    private SensorManager sensorManager;
    private Sensor stepCounterSensor,stepDetectorSensor;
      private static final int stepCounterType=19;
    private static final int stepDetectorType=18;
    ICount stepListener;
    /**
     * stepCountValue is overwritten only by counter events; setCountStepReset does not touch it.
     */
    private float stepCountValue,detectedSteps;
  boolean active = false;
  public  PedometerSystem(Context context){
      this.sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
      stepCounterSensor= sensorManager.getDefaultSensor(stepCounterType);
      stepDetectorSensor=sensorManager.getDefaultSensor(stepDetectorType);
      if (stepCounterSensor!=null||stepDetectorSensor!=null){
          registerSensor(stepCounterSensor,SensorManager.SENSOR_DELAY_FASTEST);
          registerSensor(stepDetectorSensor,SensorManager.SENSOR_DELAY_FASTEST);
      }
  }
      public void unRegister(){
          this.sensorManager.unregisterListener(this);
      }
    private void registerSensor(Sensor sensor,int type){
        sensorManager.registerListener(this,sensor,type);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
     }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == stepCounterType) {
            setStepCountValue(event.values[0]);
        }
        if (event.sensor.getType()== stepDetectorType){
            // Example: after startStepCount, two detector events with 1.0 give the listener 1 and
            // then 2, and a counter event between them resends 1.
            if (event.values[0]==1.0) {
                if (active) {
                    detectedSteps += 1;
                }
            }
        }
        if (stepListener != null) {
            stepListener.stepCountNum((int) detectedSteps);
        }
    }
    public float getStepCount() {
        return stepCountValue;
        }

    private void setStepCountValue(float stepCountValue) {
        this.stepCountValue = stepCountValue;
     }
    public float getmDetector(){
        return detectedSteps;
    }
    public void setmDetector(int mDetector){
        this.detectedSteps=mDetector;
    }

    @Override
    public void destroyStepCountService() {
        // Clearing the shared field means the next getInstens builds a fresh instance with new
        // sensor registrations.
        StepCountsControl.stepCount=null;
        unRegister();
    }
    @Override
    public void startStepCount(){
        active = true;
    }
    @Override
    public void stopStepCount(){
        active = false;
    }

    @Override
    public void getCountStepNum(ICount stepCount) {
        this.stepListener=stepCount;
    }
    @Override
    public void setCountStepReset() {
        setmDetector(0);
    }
}
