/*
 * Key-value store that also holds keyed objects and reads them back by type.
 */
package ralrazo.services.storage;

import ralrazo.model.KeyedObject;

import java.util.Map;

public interface KeyedObjectStoreLite extends KeyValueStore {

	public abstract Map<String, Object> getAllObjects();

	public abstract <E> E get(String key, Class<E> type);

	public abstract void store(final KeyedObject o);

}
