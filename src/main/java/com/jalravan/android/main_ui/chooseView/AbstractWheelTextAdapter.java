/*
 * getItem builds each row by first resetting it through getEmptyItem and then writing the
 * subclass's text, so filled rows and blank rows share one style.
 */
package com.jalravan.android.main_ui.chooseView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: a subclass gives getItemText, each row is a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text = (TextView) getEmptyItem(convertView, parent);
		text.setText(getItemText(index));
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A recycled TextView is reused; any other view type is replaced by a new one.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Clearing the text means a reused row never keeps an old label when it serves as a blank
		// row.
		text.setText("");
		text.setGravity(Gravity.CENTER);
		// The size is 18 sp, and the padding is 8 px above and below.
		text.setTextSize(18);
		text.setPadding(0, 8, 0, 8);
		return text;
	}

	/**
	 * Observers are not kept, so data changes raise no notice to the wheel.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
