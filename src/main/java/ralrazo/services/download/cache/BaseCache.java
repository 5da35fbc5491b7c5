/*
 * Contract for a file cache keyed by strings: save writes a stream under a key, and the other
 * methods locate, check or remove files.
 */
package ralrazo.services.download.cache;

import ralrazo.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface BaseCache {

	/**
	 * Reports copy progress to the given listener and returns whether the save succeeded.
	 */
	public abstract boolean save(String key, InputStream is, int size, IOUtils.CopyListener l) throws IOException;
	
	public File getFile(String key);
	
	public File getTempFile(String key);

	public void removeByKey(String key);

	public boolean existFile(String key);
	
	public File getCacheDir();

	public void clearAll();
	
}
