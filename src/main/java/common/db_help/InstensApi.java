/*
 * Lazily creates one shared DownloadSongListImp and keeps the Context from the first call for all
 * later callers.
 */
package common.db_help;

import android.content.Context;

public class InstensApi {
    static DownloadSongListApi instance = null;
    public static DownloadSongListApi getApi(Context context){
        if(instance == null){
            instance = new DownloadSongListImp(context);
        }
        return instance;
    }

}
