/*
 * Stand-in for the live SDK's pusher (the SDK captures, encodes and sends in native code on
 * devices). It keeps the push state, read by tests through last (the latest pusher made). A push
 * needs a valid licence, which the stand-in's licence server never gives (see TXLiveBase): every
 * start is refused with -5, and the listener is told (event -5, with a message).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

public class TXLivePusher {
    public static TXLivePusher last;
    public TXLivePushConfig config = new TXLivePushConfig();
    /** The url of the last start asked for, until stopPusher. */
    public String url;
    public boolean paused;
    public boolean muted;
    private ITXLivePushListener listener;

    public TXLivePusher(Context context) {
        last = this;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** -1 for an empty url, else -5: the licence is refused. */
    public int startPusher(String url) {
        if (url.isEmpty()) {
            return -1;
        }
        this.url = url;
        if (listener != null) {
            Bundle param = new Bundle();
            param.putString("EVT_MSG", "licence refused");
            listener.onPushEvent(-5, param);
        }
        return -5;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void stopPusher() {
        url = null;
        paused = false;
    }
}
