package com.jalravan.android.main_ui.chooseView;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Wheel adapter for an array of items. Each item is shown with a unit suffix;
 * a numeric item equal to zero is shown as an empty text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	// items
	private String items[];
	public String unitStr="";
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 * @param unitStr
	 *            the unit appended to each item
	 */
	public ArrayWheelAdapter(Context context, int[] items,String unitStr) {
		super(context);
		this.unitStr=unitStr;
		// Converted once to decimal strings, e.g. {0, 5} becomes "0", "5".
		String[] item = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			item[i] = items[i] + "";
		}
		this.items = item;
		
	}

	public ArrayWheelAdapter(Context context, String[] items, String unitStr) {
		super(context);
		this.unitStr=unitStr;
		// Keeps the caller's array rather than a copy; later changes to it show on the wheel.
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			String item = items[index];
			if (item instanceof CharSequence) {
				// Digits-only zero values such as "0" or "00" show blank; "-3" fails the pattern
				// and shows with the unit. 5 with unit "min" gives "5min".
				if (isNumeric(item) && item.matches("0+")) {
					return "";
				}
				return item + unitStr;
			}
			return item.toString();
		}
		// An out-of-range index returns null instead of throwing.
		return null;
	}

	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

}
