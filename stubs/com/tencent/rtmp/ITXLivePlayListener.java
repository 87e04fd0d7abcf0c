/*
 * Stand-in for the live SDK's play listener (the SDK does its work in native code on devices).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle param);
}
