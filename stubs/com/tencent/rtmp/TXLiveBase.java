/*
 * Stand-in for the live SDK's global settings (the SDK does its work in native code on devices).
 * The licence is only checked by the native SDK, so it is accepted and not checked here.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static TXLiveBase getInstance() {
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
