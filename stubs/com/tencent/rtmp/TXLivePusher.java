/*
 * Stand-in for the live SDK's pusher (the SDK captures, encodes and sends in native code on
 * devices). It keeps the push state, read by tests through last (the latest pusher made), and
 * tells its listener when a push begins (event 1002, with a message).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

public class TXLivePusher {
    public static TXLivePusher last;
    public TXLivePushConfig config = new TXLivePushConfig();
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

    /** 0 when the push starts, -1 for an empty url. */
    public int startPusher(String url) {
        if (url.isEmpty()) {
            return -1;
        }
        this.url = url;
        if (listener != null) {
            Bundle param = new Bundle();
            param.putString("EVT_MSG", "push begins");
            listener.onPushEvent(1002, param);
        }
        return 0;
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
