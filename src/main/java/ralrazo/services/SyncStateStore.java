package ralrazo.services;

import ralrazo.services.storage.KeyedObjectStoreLite;
import ralrazo.services.sync.SyncEntity;

/**
 * Keeps the last state of each synced entity, under its server path.
 */
public class SyncStateStore {

	private final KeyedObjectStoreLite store;

	public SyncStateStore(KeyedObjectStoreLite store) {
		this.store = store;
	}

	public void save(SyncEntity entity) {
		store.store(entity);
	}
}
