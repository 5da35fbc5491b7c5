/*
 * Download failure raised when the requested resource has expired.
 */
package ralrazo.services.download.exception;

public class ResourceExpiredException extends DownloadException {

	public ResourceExpiredException() {
		super();
	}

	public ResourceExpiredException(String message) {
		super(message);
	}
	
	
}
