/*
 * Keeps one process-wide Context in a static field that the constructor sets and getContext reads,
 * so it is null until an instance exists.
 */
package common;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    protected static Context context;

    private static final String TAG = BaseApplication.class.getName();

    public BaseApplication(Context mContext) {
        BaseApplication.context = mContext;

    }

    public static Context getContext() {
        return context;
    }

}
