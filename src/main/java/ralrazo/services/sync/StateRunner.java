/*
 * One step of a sync; runState does its work and returns the next step, or null to stop.
 */
package ralrazo.services.sync;

public interface StateRunner {

	public StateRunner runState(SyncTask syncTask, SyncEntity entity);

	public SyncEntity.State getState();

	public void cancel();
}
