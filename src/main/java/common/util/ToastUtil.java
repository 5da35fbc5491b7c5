package common.util;

import common.BaseApplication;

/**
 * The shared toast, also shown without a context at hand.
 */
public class ToastUtil extends com.jalravan.www.wearlibrary.utils.ToastUtil {

    public static void showToast(String msg) {
        showToast(BaseApplication.getContext(), msg);
    }
}
