/*
 * Base checked exception for failures while downloading.
 */
package ralrazo.services.download.exception;

public class DownloadException extends Exception {

	public DownloadException() {
		super();
	}

	public DownloadException(String message) {
		super(message);
	}

}
