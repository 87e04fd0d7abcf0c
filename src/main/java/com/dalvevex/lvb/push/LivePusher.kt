/*
 * The plugin's pusher over the SDK's live pusher, one per push session. Each startPush applies a
 * fresh config: a given watermark or defaultBg image file and a given resolution replace the
 * SDK's defaults. The SDK's push events go to Dart as "onPushEvent" {eventId, param}, where param
 * holds the event's non-null values by key.
 */
package com.dalvevex.lvb.push

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle

import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

class LivePusher(context: Context, private val callback: LivePushCallback) : ITXLivePushListener {
    private val pusher = TXLivePusher(context)

    init {
        pusher.setPushListener(this)
    }

    /** Returns the SDK's start code. */
    fun startPush(pushUrl: String, watermark: String?, defaultBg: String?, resolution: Int?): Int {
        val config = TXLivePushConfig()
        watermark?.let { config.setWatermark(BitmapFactory.decodeFile(it)) }
        defaultBg?.let { config.setPauseImg(BitmapFactory.decodeFile(it)) }
        resolution?.let { config.setVideoResolution(it) }
        pusher.setConfig(config)
        return pusher.startPusher(pushUrl)
    }

    fun setPaused(paused: Boolean) {
        if (paused) pusher.pausePusher() else pusher.resumePusher()
    }

    fun setMute(mute: Boolean) = pusher.setMute(mute)

    fun stopPush() = pusher.stopPusher()

    @Suppress("DEPRECATION")
    override fun onPushEvent(event: Int, param: Bundle?) {
        val values = HashMap<String, Any>()
        param?.keySet()?.forEach { key -> param.get(key)?.let { values[key] = it } }
        callback.sendToFlutter("onPushEvent", mapOf("eventId" to event, "param" to values))
    }

    override fun onNetStatus(param: Bundle?) {
    }
}
