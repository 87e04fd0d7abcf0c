package com.ixnorix.plugin.default_plugin.util;

import android.content.Context;

import java.io.File;

public final class DirUtils {
    /**
     * The named folder in the app's private files, created when absent.
     */
    public static File getDirectory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
