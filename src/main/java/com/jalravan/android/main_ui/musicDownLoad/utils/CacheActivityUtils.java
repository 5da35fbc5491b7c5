/*
 * Keeps one shared list of open activities, so that a single one, or all of them at once, can be
 * finished from anywhere.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 自定义Activity管理对象
 */
public class CacheActivityUtils {

    private static CacheActivityUtils utils;
    private List<Activity> activityList = new LinkedList<Activity>();

    // 单例模式
    public static synchronized CacheActivityUtils newInstance()
    {
        // The instance is created on the first call, and the method is synchronized so that
        // concurrent first calls still yield one instance.
        if (utils == null)
        {
            utils = new CacheActivityUtils();
        }
        return utils;
    }

    // 增加Activity
    public void addActivity(Activity activity)
    {
        // There is no duplicate check, so adding the same activity twice stores it twice.
        activityList.add(activity);
    }

    // 移除Activity
    public void removeActivity(Activity activity)
    {
        activityList.remove(activity);
    }

    // 退出指定activity
    public void quitActivity(Activity activity)
    {
        if(activity != null){
            for(int i=0;i < activityList.size();i++){
                // Entries are matched by reference; a matching activity is finished and its entry
                // removed.
                if(activity == activityList.get(i)){
                    activity.finish();
                    activityList.remove(i);
                }
            }
        }
    }

    // 退出所有activity
    public void exit()
    {
        if (activityList != null)
        {
            while (activityList.size() > 0)
            {
                Activity activity = activityList.get(0);
                // Entries that are null or already finishing are dropped without another finish
                // call. The entry at index 0 is removed on each pass either way, so the loop ends
                // with an empty list.
                if (activity != null && !activity.isFinishing())
                {
                    activity.finish();
                }
                activityList.remove(0);
            }
        }
    }

}
