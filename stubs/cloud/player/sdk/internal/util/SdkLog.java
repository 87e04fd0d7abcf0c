// Stand-in for the cloud-game SDK's internal SdkLog: debug lines only at level android.util.Log.DEBUG or lower.
package cloud.player.sdk.internal.util;

import android.util.Log;

public class SdkLog {
    public static int level = Log.INFO;

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
