/*
 * Holds the download strategy and the thread count that DownloadManager reads in config and
 * addBatchedTask. Both are set through Builder and are fixed once create is called.
 */
package ralrazo.services.download;

public class DownloadSetting {

	private final DownloadEnabledStrategy downloadEnabledStrategy;
	private final int threadNum;

	private DownloadSetting(Builder builder) {
		this.downloadEnabledStrategy = builder.downloadEnabledStrategy;
		this.threadNum = builder.threadNum;
	}

	public DownloadEnabledStrategy getDownloadEnabledStrategy() {
		return downloadEnabledStrategy;
	}

	/**
	 * How many files download at the same time.
	 */
	public int getThreadNum() {
		return threadNum;
	}

	public static class Builder {
		/**
		 * Has no default. It must be set before create, because DownloadManager asks it on every
		 * addBatchedTask.
		 */
		private DownloadEnabledStrategy downloadEnabledStrategy;
		/**
		 * DownloadManager sizes its fixed pool with this value; Executors.newFixedThreadPool
		 * rejects a count below 1.
		 */
		private int threadNum = 1;

		public Builder setDownloadEnabledStrategy(DownloadEnabledStrategy downloadEnabledStrategy) {
			this.downloadEnabledStrategy = downloadEnabledStrategy;
			return this;
		}

		public Builder setThreadNum(int threadNum) {
			this.threadNum = threadNum;
			return this;
		}

		public DownloadSetting create() {
			return new DownloadSetting(this);
		}
	}
}
