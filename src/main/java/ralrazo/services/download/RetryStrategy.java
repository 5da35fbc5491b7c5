/*
 * Interface for bounded retries: check the limit, then retry a failure.
 */
package ralrazo.services.download;

public interface RetryStrategy {
    boolean reachedMaxRetryTimes();
    void retry(Exception e) throws Exception;
}
