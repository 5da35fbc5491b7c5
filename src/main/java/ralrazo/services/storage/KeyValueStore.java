/*
 * String-to-string storage with single-key and whole-store operations.
 */
package ralrazo.services.storage;

import java.util.Map;

public interface KeyValueStore {

	public String get(String key);

	public Map<String, String> getAll();

	public void save(String key, String value);

	public void remove(String key);

	public void clear();

}
