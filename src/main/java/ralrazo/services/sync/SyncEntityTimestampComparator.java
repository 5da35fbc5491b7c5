/*
 * Orders entities by ascending timestamp, so older entities come first and equal timestamps tie.
 */
package ralrazo.services.sync;

import java.util.Comparator;

public class SyncEntityTimestampComparator implements Comparator<SyncEntity>{

	@Override
	public int compare(SyncEntity e1, SyncEntity e2) {
		long te1 = e1.getTimestamp();
		long te2 = e2.getTimestamp();
		return te1<te2 ? -1 : (te1>te2 ? 1 : 0);
	}


}
