/*
 * Holds process-wide SDK state. init saves the application context, gives the device id and appId
 * to the request encoder, and starts the stream engine. The engine's result becomes the flag that
 * every GameClient request checks first.
 */
package com.caldalor.player.interactivegame;

import android.content.Context;

import app.apitools.ApiRequestEncoder;
import cloud.player.sdk.internal.util.DeviceInfo;
import cloud.player.sdk.internal.util.SdkLog;

import media.stream.engine.core.StreamEngine;

public class GameSdk {
    public static Context appContext;

    public static boolean initialized = false;

    /**
     * 初始化 SDK <br>
     */
    public static boolean init(Context context, String appId) {
        SdkLog.debug("SWGameLib", " initapp Id::" + appId);
        // The application context is kept rather than the one passed in, so an Activity given to
        // init is not retained.
        appContext = context.getApplicationContext();
        String imei = DeviceInfo.getDeviceId(context);
        ApiRequestEncoder.setTrace("", imei);
        ApiRequestEncoder.appId = appId;
        initialized = StreamEngine.init("", "", "", imei);
        return initialized;
    }

    //设置是否开启 Sdk 调试模式
    public static void setDebugEnabled(boolean isDebugMode) {
        SdkLog.level = isDebugMode ? 1 : 8;
        StreamEngine.setDebugEnabled(isDebugMode);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
