/*
 * Describes one remote file to sync: its server-relative path, which is also its key and its only
 * identity for equals and hashCode, the local target path, a zip flag, a timestamp and a mutable
 * lifecycle state. While downloading, the target path carries the .download suffix, and
 * renameTargetFileToDstFile removes it once the file is done.
 */
package ralrazo.services.sync;

import ralrazo.model.KeyedObject;

import java.io.File;

public class SyncEntity implements KeyedObject {

	public static final String POST_FIX_DOWNLOAD = ".download";

	private State state = State.INITIATED;
	private Type type = null;

	public enum Type { CONTENT, MEDIA, ANY }
	public enum DownloadState { ONGOING, DELAYED, PAUSED }
	public enum State { INITIATED, DOWNLOADING, UNZIPPING, COMPLETED, FAILED, CANCELED, FAILED_SEVERE }
	
	private String targetFilePath;
	private String serverRelativePath;
	private boolean zip;
	private long timestamp;

	// Single shared instance, overwritten on each compareInstance() call.
	private static SyncEntity compareInstance;

	public SyncEntity(String serverRelativePath, String targetFilePath,
			boolean zip, Type type) {
		super();
		this.serverRelativePath = serverRelativePath;
		// The suffix marks the file as partial, so "data/a.zip" becomes "data/a.zip.download".
		this.targetFilePath =  targetFilePath + POST_FIX_DOWNLOAD;
		this.zip = zip;
		this.type = type; 
	}

	public State getState() {
		return state;
	}

	public Type getType() {
		return type;
	}

	public File getTargetFile() {
		return new File(targetFilePath);
	}

	public void renameTargetFileToDstFile() {
		File target = getTargetFile();
		// The suffix is stripped only if present, so "a.zip.download" becomes "a.zip"; the stored
		// path changes only when the rename succeeds, and otherwise the entity still points at the
		// suffixed file.
		String dstPath = targetFilePath.endsWith(POST_FIX_DOWNLOAD)
				? targetFilePath.substring(0, targetFilePath.length() - POST_FIX_DOWNLOAD.length())
				: targetFilePath;
		if (target.renameTo(new File(dstPath))) {
			targetFilePath = dstPath;
		}
	}
	
	public boolean isZip() {
		return zip;
	}

	public String getServerRelativePath() {
		return serverRelativePath;
	}

	@Override
	public String getKey() {
		return serverRelativePath;
	}

	public void setState(State state) {
		this.state = state;
	}

	public int comparePriority(final SyncEntity d) {
		// Returns -1 for every argument.
		return -1;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Uses only serverRelativePath, so entities with the same remote path match whatever their
	 * state, type or target.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((serverRelativePath == null) ? 0 : serverRelativePath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SyncEntity other = (SyncEntity) obj;
		if (serverRelativePath == null) {
			if (other.serverRelativePath != null)
				return false;
		} else if (!serverRelativePath.equals(other.serverRelativePath))
			return false;
		return true;
	}

	/**
	 * Returns one static instance for equality lookups; each call overwrites its type, paths and
	 * zip flag but not its state or timestamp, so any reference returned earlier changes as well.
	 */
	public static SyncEntity compareInstance(String remotePath,
			String localFilePath, boolean zip, Type content) {

		if(compareInstance == null) {
			compareInstance = new SyncEntity(remotePath, localFilePath,
					zip, content);
			// Replaces the suffixed path the constructor set, so lookup instances hold the plain
			// local path.
			compareInstance.targetFilePath = localFilePath;
		} else {
			compareInstance.type = content;
			compareInstance.targetFilePath = localFilePath;
			compareInstance.serverRelativePath = remotePath;
			compareInstance.zip = zip;
		}

		return compareInstance;
	}
}
