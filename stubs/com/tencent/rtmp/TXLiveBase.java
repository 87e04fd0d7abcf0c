/*
 * Stand-in for the live SDK's global settings (the SDK does its work in native code on devices).
 * setLicence stands for the SDK's licence server too, which always refuses here: no licence is
 * ever valid, so pushers refuse to start (see TXLivePusher).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static TXLiveBase getInstance() {
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
        Log.w("TXLiveBase", "licence refused: " + url);
    }
}
