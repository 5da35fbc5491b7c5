package ralrazo.model;

/**
 * An object that names the key it is stored under.
 */
public interface KeyedObject {

	public String getKey();

}
