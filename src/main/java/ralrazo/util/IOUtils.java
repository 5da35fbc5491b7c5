package ralrazo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	public interface CopyListener {
		/**
		 * Called after each chunk; returning false stops the copy.
		 */
		boolean onBytesCopied(int current, int total);
	}

	/**
	 * Copies is into os. Returns false when the listener stopped the copy before the end.
	 */
	public static boolean copyStream(InputStream is, OutputStream os, int total, CopyListener listener) throws IOException {
		byte[] buffer = new byte[8192];
		int current = 0;
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (listener != null && !listener.onBytesCopied(current, total)) {
				return false;
			}
		}
		return true;
	}
}
