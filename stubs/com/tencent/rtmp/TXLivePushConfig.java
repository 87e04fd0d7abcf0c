/*
 * Stand-in for the live SDK's push settings (the SDK does its work in native code on devices).
 * Unset values stay at their defaults: no watermark, no paused picture, resolution 0.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public Bitmap watermark;
    public Bitmap pauseImg;
    public int videoResolution;

    public void setWatermark(Bitmap bitmap) {
        watermark = bitmap;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }
}
