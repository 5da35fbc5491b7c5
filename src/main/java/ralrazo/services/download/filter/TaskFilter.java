/*
 * Predicate that decides whether a given task matches.
 */
package ralrazo.services.download.filter;

public interface TaskFilter<T> {

	public abstract boolean applyTo(final T task);

}
