/*
 * Callback that PedometerSystem calls with its detected step total on every sensor event.
 */
package name.bagi.levente.pedometer;

public interface ICount {
    void stepCountNum(int stepNum);
}
