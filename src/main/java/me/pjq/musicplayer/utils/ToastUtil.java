package me.pjq.musicplayer.utils;

/**
 * The player's name for the shared toast.
 */
public class ToastUtil extends com.jalravan.www.wearlibrary.utils.ToastUtil {
}
