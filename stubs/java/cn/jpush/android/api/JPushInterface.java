// Stand-in for JPush's JPushInterface: records the alias this device is known by (no push service is
// reached) and reports success, code 0, with no tags.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String alias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
