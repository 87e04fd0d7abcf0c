/*
 * Stand-in for the live SDK's push listener (the SDK does its work in native code on devices).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle param);
}
