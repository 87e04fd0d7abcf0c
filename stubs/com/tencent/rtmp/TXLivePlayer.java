/*
 * Stand-in for the live SDK's player (the SDK decodes and renders in native code on devices).
 * It keeps the play state and tells its listener when playback begins (event 2004); last is the
 * latest player made, so a test can send it further events.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static TXLivePlayer last;
    public ITXLivePlayListener listener;
    private String url;
    private boolean playing;

    public TXLivePlayer(Context context) {
        last = this;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
    }

    /** 0 when playback starts, -1 for an empty url. */
    public int startPlay(String url, int type) {
        if (url.isEmpty()) {
            return -1;
        }
        this.url = url;
        playing = true;
        if (listener != null) {
            listener.onPlayEvent(2004, new Bundle());
        }
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
