/*
 * Maps each key to a file in cacheDir named by the 32 hex digits of the key's MD5. A save is
 * written to the temp file from getTempFile and renamed to the key's file only after the whole
 * copy. Each successful save schedules a trim on the executor, which deletes files, oldest
 * modification time first, until both the size and the count limits hold. Only files whose whole
 * name is 32 hex digits are counted and deleted by trim and clearAll.
 */
package ralrazo.services.download.cache;

import ralrazo.services.sync.SyncEntity;
import ralrazo.util.IOUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

/**
 * Keeps each key's file in one folder, named by the MD5 of the key. After a save, the oldest
 * cached files are removed on the executor until the limits hold again.
 */
public class DiskFileCache implements BaseCache {

	private final File cacheDir;
	private final ExecutorService executor;
	private final Limits limits;

	public DiskFileCache(File cacheDir, ExecutorService executor, Limits limits) {
		this.cacheDir = cacheDir;
		this.executor = executor;
		this.limits = limits;
	}

	@Override
	public boolean save(String key, InputStream is, int size, IOUtils.CopyListener l) throws IOException {
		File temp = getTempFile(key);
		OutputStream os = new FileOutputStream(temp);
		boolean copied;
		try {
			// copyStream returns false when its listener stopped the copy; the output is closed
			// either way before the rename.
			copied = IOUtils.copyStream(is, os, size, l);
		} finally {
			os.close();
		}
		// A stopped copy or a failed rename deletes the temp file and returns false, leaving the
		// key's file as it was.
		if (!copied || !temp.renameTo(getFile(key))) {
			temp.delete();
			return false;
		}
		// Trimming runs off the caller's thread. The file just saved is the newest, so it is
		// deleted last, only if the limits still fail without it.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				trim();
			}
		});
		return true;
	}

	@Override
	public File getFile(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// %032x keeps leading zeros, so every name is 32 characters; a digest starting with
			// byte 0x0a gives a name starting with 0a.
			return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (NoSuchAlgorithmException | IOException e) {
			// The Java platform requires MD5 and UTF-8 support, so this is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public File getTempFile(String key) {
		return new File(getFile(key).getPath() + SyncEntity.POST_FIX_DOWNLOAD);
	}

	@Override
	public void removeByKey(String key) {
		getFile(key).delete();
	}

	@Override
	public boolean existFile(String key) {
		return getFile(key).exists();
	}

	@Override
	public File getCacheDir() {
		return cacheDir;
	}

	@Override
	public void clearAll() {
		for (File file : cachedFiles()) {
			file.delete();
		}
	}

	private File[] cachedFiles() {
		File[] files = cacheDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().matches("[0-9a-f]{32}");
			}
		});
		// listFiles gives null when cacheDir is missing; the empty array then makes trim and
		// clearAll do nothing.
		return files == null ? new File[0] : files;
	}

	/**
	 * Removes the least recently written files while the cache is over its size or count.
	 */
	private void trim() {
		File[] files = cachedFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
		});
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		int count = files.length;
		for (File file : files) {
			// Example with maxSize 100 and maxCount 0, and files of 60, 50 and 30 bytes, oldest
			// first. The total is 140, so the 60-byte file goes, leaving 80, and the loop stops.
			if ((limits.maxSize <= 0 || size <= limits.maxSize) && (limits.maxCount <= 0 || count <= limits.maxCount)) {
				break;
			}
			size -= file.length();
			count--;
			file.delete();
		}
	}

	/**
	 * Largest total size in bytes and largest number of files; 0 means no limit.
	 */
	public static class Limits {
		/**
		 * Negative values also mean no limit, since trim tests for <= 0.
		 */
		final long maxSize;
		final int maxCount;

		public Limits(long maxSize, int maxCount) {
			this.maxSize = maxSize;
			this.maxCount = maxCount;
		}
	}
}
