/*
 * Gives the folder for downloaded songs, creating it when needed, and returns its absolute path.
 * It prefers the app's "music" folder on external storage and uses the same folder name in
 * internal storage when external storage is unavailable.
 */
package common.util;

import java.io.File;

import common.BaseApplication;

/**
 * Where downloaded songs are kept.
 */
public class LocalPathResolver {

    public static String getOutputDir() {
        File dir = BaseApplication.getContext().getExternalFilesDir("music");
        // getExternalFilesDir returns null when shared storage is not mounted.
        if (dir == null) {
            dir = new File(BaseApplication.getContext().getFilesDir(), "music");
        }
        // Creates any missing parent folders and does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
