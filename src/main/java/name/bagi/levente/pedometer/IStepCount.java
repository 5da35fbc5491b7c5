/*
 * Step counter contract: start, stop, reset, receive results through an ICount callback, and
 * destroy the instance.
 */
package name.bagi.levente.pedometer;

public interface IStepCount {
    /**
     * 销毁计步实例
     */
    void destroyStepCountService();
    /**
     *开始计步
     */
    void startStepCount();
    /**
     *停止计步
     */
    void stopStepCount();
    /**
     * 获取计步结果
     */
    void getCountStepNum(ICount step);
    /**
     *
     设置重置计步数
     */
    void setCountStepReset();

}
