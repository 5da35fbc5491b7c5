/*
 * Runs one SyncEntity through a chain of StateRunner steps, starting with a DownloadRunner in the
 * INITIATED state. Each step's runState returns the next step, or null to stop, and transitTo
 * recurses until it gets null or until a runner sets a completion type through the setCompleted
 * methods. cancel flags the task and cancels the running step, and the flag becomes CANCEL once
 * that step returns. When the chain ends, the entity is saved to the SyncStateStore.
 */
package ralrazo.services.sync;

import ralrazo.services.SyncStateStore;
import ralrazo.services.download.listener.DownloadListener;
import ralrazo.util.EFLogger;

public class SyncTask implements Runnable{

	public enum CompletionType { NOT_COMPLETED, SUCCESS, FAILED, FAILED_SERVER, CANCEL }

	private static final String TAG = SyncTask.class.getSimpleName();

	private CompletionType completionType = CompletionType.NOT_COMPLETED;
	private DownloadListener listener;
	private SyncEntity entity;
	private volatile StateRunner currentStateRunner;
	private volatile boolean pendingCancel;
	private final SyncStateStore syncStateStore;

	public SyncTask(SyncEntity spec, SyncStateStore ss) {
		this.entity = spec;
		this.syncStateStore = ss;
	}

	public SyncStateStore getSyncStateStore() {
		return syncStateStore;
	}

	private void transitTo(StateRunner state) {
		if(state == null) {
			return;
		}
		// On a failed or cancelled outcome the chain stops: the entity records the state of the
		// step that would have run next, and that step does not run.
		if(completionType == CompletionType.FAILED_SERVER) {
			entity.setState(state.getState());

		} else if(completionType==CompletionType.FAILED) {
			entity.setState(state.getState());

		} else if(completionType == CompletionType.CANCEL) {
			entity.setState(state.getState());

		} else if(completionType != CompletionType.SUCCESS) {


			EFLogger.d(TAG, "SyncTask "+state.getState()+" for "+entity.getServerRelativePath());
			StateRunner nextState = state.runState(this, entity);
			if(nextState!=null) {
				entity.setState(nextState.getState());
			}

			// Kept current so that cancel() reaches the step about to run.
			currentStateRunner = nextState;
			// Checked after each step, so a cancel that arrived while a step ran stops the chain
			// before the next step.
			if(pendingCancel) {
				pendingCancel = false;
				completionType = CompletionType.CANCEL;
			}

			transitTo(nextState);
		}

	}

	public void run() {
		StateRunner firstState = new DownloadRunner(SyncEntity.State.INITIATED);
		currentStateRunner = firstState;
		transitTo(firstState);
		// Saved once the chain has stopped, whatever the outcome.
		syncStateStore.save(entity);
	}

	public CompletionType getCompletionType() {
		return completionType;
	}

	public void setCompletedSuccess() {
		completionType = CompletionType.SUCCESS;
	}

	public void setCompletedFailedSevere() {
		completionType = CompletionType.FAILED_SERVER;
	}

	public void setCompletedFailed() {
		completionType = CompletionType.FAILED;
	}

	public void setCompletedCancel() {
		completionType = CompletionType.CANCEL;
	}

	public SyncEntity getEntity() {
		return entity;
	}

	public void setProgressListener(DownloadListener syncTaskProgressListener) {
		this.listener = syncTaskProgressListener;		
	}

	public DownloadListener getListener() {
		return listener;
	}

	/**
	 * The flag is set before the runner is cancelled, so the cancel still takes effect if the step
	 * finishes between the two calls.
	 */
	public void cancel() {
		pendingCancel  = true;
		if(currentStateRunner!=null) {
			currentStateRunner.cancel();
		}
	}

	/**
	 * Tasks are equal when their entities are, that is, when they share a server-relative path.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entity == null) ? 0 : entity.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SyncTask other = (SyncTask) obj;
		if (entity == null) {
			if (other.entity != null)
				return false;
		} else if (!entity.equals(other.entity))
			return false;
		return true;
	}

	public boolean hasPendingCancel() {
		return pendingCancel;
	}
	
	

}
