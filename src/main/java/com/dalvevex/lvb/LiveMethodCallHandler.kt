/*
 * Routes method calls arriving on the given channel to a LivePusher. The pusher is created lazily
 * on the first startRecord call and dropped on endRecord. The handler also serves as the pusher's
 * LivePushCallback, so pusher notifications go back to Dart over the same channel through
 * sendToFlutter. Until a pusher exists, pauseRecord, resumeRecord and pushMuted only reply.
 * initConfig applies the licence globally through TXLiveBase, independent of any pusher.
 */
package com.dalvevex.lvb

import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast

import com.dalvevex.lvb.push.LivePushCallback
import com.dalvevex.lvb.push.LivePusher
import com.tencent.rtmp.TXLiveBase

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

internal class LiveMethodCallHandler(
    private val channel: MethodChannel,
    private val context: Context
) : MethodCallHandler, LivePushCallback {
    /**
     * This stays null before the first startRecord call. It is set back to null by endRecord, so
     * the next startRecord builds a fresh pusher.
     */
    private var pusher: LivePusher? = null
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d("LiveMethodCallHandler", "onMethodCall " + call.method)
        when (call.method) {
            "getPlatformVersion" -> result.success("Android " + Build.VERSION.RELEASE)
            "initConfig" -> initLicence(call, result)
            "startRecord" -> startRecord(call, result)
            "pauseRecord" -> { pusher?.setPaused(true); result.success(null) }
            "resumeRecord" -> { pusher?.setPaused(false); result.success(null) }
            "pushMuted" -> { pusher?.setMute(call.argument<Boolean>("mute") ?: false); result.success(null) }
            "endRecord" -> endRecord(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Called by the pusher and forwards the method name and optional map unchanged over the same
     * channel the calls arrive on.
     */
    override fun sendToFlutter(method: String, map: Map<String, Any>?) {
        channel.invokeMethod(method, map)
    }

    private fun initLicence(call: MethodCall, result: MethodChannel.Result) {
        val licenseUrl = call.argument<String>("licenseUrl");
        val key = call.argument<String>("key");
        val consoleEnable = call.argument<Boolean>("consoleEnable");

        if (licenseUrl == null || key == null) result.error("licenceError", "licenceURL或licenceKey为空", null) else result.success(null);
        // Only a true value turns the console on; false or an absent value leaves the current
        // console setting untouched.
        if (consoleEnable == true) TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.getInstance().setLicence(context, licenseUrl, key);
    }

    private fun startRecord(call: MethodCall, result: MethodChannel.Result) {
        // Repeated startRecord calls reuse the existing pusher rather than creating another.
        if (pusher == null) {
            pusher = LivePusher(context, this);
        }

        val pushUrl = call.argument<String>("pushUrl");
        val watermark = call.argument<String>("watermark");
        val defaultBg = call.argument<String>("defaultBg");
        val resolution = call.argument<Int>("resolution");

        // Both a missing and an empty pushUrl take the toast branch, so no push starts and the
        // reply is an error.
        if (pushUrl != null && pushUrl.length > 0) {
            // Watermark, defaultBg and resolution may each be null and are passed through as they
            // are; the reply is whatever startPush returns.
            result.success(pusher?.startPush(pushUrl, watermark, defaultBg, resolution));
        } else {
            Toast.makeText(context, "pushUrl不能为空", Toast.LENGTH_SHORT).show();
            result.error("pushError", "pushUrl不能为空", null);
        }
    }

    private fun endRecord(call: MethodCall, result: MethodChannel.Result) {
        // The pusher is stopped before its reference is dropped, so endRecord on an already ended
        // session does nothing.
        pusher?.stopPush();
        pusher = null;
        result.success(null);
    }
}
