/*
 * Each call runs one state and returns the runner for the next state. An INITIATED runner only
 * hands back a DOWNLOADING one. A DOWNLOADING runner fetches the entity's server path over HTTP
 * into its target file and then renames that file to the destination. It ends as COMPLETED, FAILED
 * or CANCELED; success and failure are also set on the task and sent to its listener, while a
 * cancel reports nothing here. cancel sets a volatile flag that the copy checks after each chunk.
 */
package ralrazo.services.sync;

import ralrazo.services.download.exception.DownloadException;
import ralrazo.services.download.listener.DownloadListener;
import ralrazo.util.EFLogger;
import ralrazo.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The states of a SyncTask. INITIATED moves on to DOWNLOADING, which fetches the server path into
 * the entity's .download file and renames it to the destination when it is complete. COMPLETED,
 * FAILED and CANCELED end the task.
 */
public class DownloadRunner implements StateRunner {

	private static final String TAG = DownloadRunner.class.getSimpleName();

	private final SyncEntity.State state;
	private volatile boolean cancelled;

	public DownloadRunner(SyncEntity.State state) {
		this.state = state;
	}

	@Override
	public StateRunner runState(SyncTask syncTask, SyncEntity entity) {
		if (state == SyncEntity.State.INITIATED) {
			return new DownloadRunner(SyncEntity.State.DOWNLOADING);
		}
		String path = entity.getServerRelativePath();
		File target = entity.getTargetFile();
		DownloadListener listener = syncTask.getListener();
		// Stays -1 as the error code when the connection fails before any response arrives.
		int code = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			code = connection.getResponseCode();
			// Any status other than 200 goes to the catch below as a failure carrying that code.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new DownloadException("HTTP " + code);
			}
			InputStream is = connection.getInputStream();
			// the list's folder is gone once the list was deleted
			target.getParentFile().mkdirs();
			OutputStream os;
			try {
				os = new FileOutputStream(target);
			} catch (Exception ex) {
				is.close();
				connection.disconnect();
				throw ex;
			}
			boolean copied;
			try {
				// getContentLength is -1 when the server sends no length; the value is only passed
				// on to the listener.
				copied = IOUtils.copyStream(is, os, connection.getContentLength(), new IOUtils.CopyListener() {
					@Override
					public boolean onBytesCopied(int current, int total) {
						return !cancelled;
					}
				});
			} finally {
				is.close();
				os.close();
			}
			if (!copied) {
				// A stopped copy deletes the partial file and returns CANCELED without marking the
				// task or calling the listener.
				target.delete();
				return new DownloadRunner(SyncEntity.State.CANCELED);
			}
			entity.renameTargetFileToDstFile();
			syncTask.setCompletedSuccess();
			listener.onComplete(entity.getKey(), path);
			return new DownloadRunner(SyncEntity.State.COMPLETED);
		} catch (Exception e) {
			EFLogger.e(TAG, "download failed: " + path + " " + e);
			target.delete();
			syncTask.setCompletedFailed();
			listener.onError(entity.getKey(), code, path);
			return new DownloadRunner(SyncEntity.State.FAILED);
		}
	}

	@Override
	public SyncEntity.State getState() {
		return state;
	}

	@Override
	public void cancel() {
		cancelled = true;
	}
}
