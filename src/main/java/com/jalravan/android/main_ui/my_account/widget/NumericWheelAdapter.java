package com.jalravan.android.main_ui.my_account.widget;

import java.util.Locale;

/**
 * The whole numbers from min to max as the items of a WheelView, written with format.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        int value = minValue + index;
        return format == null ? Integer.toString(value) : String.format(Locale.US, format, value);
    }
}
