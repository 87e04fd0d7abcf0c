/*
 * Stand-in for the live SDK's play settings (the SDK does its work in native code on devices):
 * nothing plays here, so the settings are accepted and not used.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setEnableMessage(boolean enable) {
    }
}
