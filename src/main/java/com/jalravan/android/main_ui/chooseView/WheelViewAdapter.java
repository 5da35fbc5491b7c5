package com.jalravan.android.main_ui.chooseView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for wheel adapters.
 */
public interface WheelViewAdapter {

	/**
	 * Returns number of items in wheel.
	 * 
	 * @return the item count
	 */
	public int getItemsCount();

	/**
	 * Returns a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns a View to use when its position is not selected or is otherwise
	 * empty. This method can be used to distinguish normal items and empty (no
	 * data) items. This can significantly reduce resource allocations in cases
	 * when data is loaded lazily.
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer that is called when records change.
	 * 
	 * @param observer
	 *            the object that gets notifications
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer from records changes.
	 * 
	 * @param observer
	 *            the {@link DataSetObserver} object to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
