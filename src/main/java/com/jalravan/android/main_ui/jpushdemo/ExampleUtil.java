package com.jalravan.android.main_ui.jpushdemo;

/**
 * Helpers for the push messages.
 */
public class ExampleUtil {

    /**
     * True for null and for a string of blanks only.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
