/*
 * Embeds a TXLivePlayer in a Flutter platform view. init inflates the layout, configures the
 * player onto its TXCloudVideoView, and opens a method channel and an event channel whose names
 * end in the view id. Dart drives playback through onMethodCall, which replies with play state or
 * SDK return codes. Player events flow back through LivePlayListener and sendEvent to whichever
 * eventSink the event channel currently holds. The player is created once in init and never
 * replaced, so after dispose the view is finished, with no view or listener left on the player
 * and no handler left on either channel.
 */
package com.dalvevex.lvb.player

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.dalvevex.lvb.R
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformView

import java.util.HashMap

/**
 * The view id suffixes both channel names, so several player views on one messenger keep
 * separate channels.
 */
internal class LivePlayerView(context: Context, viewId: Int, messenger: BinaryMessenger) : PlatformView, MethodCallHandler {
    private val view: View
    override fun getView(): View {
        return view
    }

    private val methodChannel: MethodChannel
    private val eventChannel: EventChannel
    private var videoView: TXCloudVideoView? = null
    private var player: TXLivePlayer? = null
    /**
     * Set by onListen and cleared by onCancel; while it is null, sendEvent drops every event.
     */
    private var eventSink: EventSink? = null
    /**
     * Playback stops first, then the listener and view are detached before the video view is
     * destroyed; any exception is only logged. Last, both channels drop their handlers.
     */
    override fun dispose() {
        Log.d("LvbAndroid", "FlutterLivePlayerView dispose() this:$this")
        stopPlay()
        try {
            player?.setPlayListener(null)
            player?.setPlayerView(null)
            videoView?.onDestroy()
        } catch (e: Exception) {
            Log.d("LvbAndroid", e.message)
        }
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "startPlay" -> {
                startPlay(call, result)
            }
            "resume" -> {
                resume(result)
            }
            "pause" -> {
                pause(result)
            }
            "dispose" -> {
                dispose()
                result.success(null)
            }
            "stopPlay" -> {
                stopPlay()
                result.success(null)
            }
            "isPlaying" -> {
                isPlaying(result)
            }
            "setMute" -> {
                // A missing mute argument leaves the mute state unchanged, but the call still
                // replies true.
                val mute = call.argument<Boolean>("mute")
                if (mute != null) {
                    player?.setMute(mute)
                }
                result.success(true)
            }
            "setRenderMode" -> {
                setRenderMode(call, result)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Lets the player adjust its cache time automatically within the 1.0 to 5.0 range and enables
     * message delivery.
     */
    private fun createConfig(): TXLivePlayConfig {
        val config = TXLivePlayConfig()
        config.setAutoAdjustCacheTime(true)
        config.setMinAutoAdjustCacheTime(1.0f)
        config.setMaxAutoAdjustCacheTime(5.0f)
        config.setEnableMessage(true)
        return config
    }

    private fun setRenderMode(methodCall: MethodCall, result: Result) {
        // The mode integer is passed to the player unchanged; when it is absent, nothing changes
        // and the reply is still null.
        methodCall.argument<Int>("mode")?.let { player!!.setRenderMode(it) }
        result.success(null)
    }

    private fun pause(result: Result) {
        try {
            player?.pause()
        } catch (e: Exception) {
            Log.d("LvbAndroid", e.message)
        }
        // Replies true once the player is not playing. For example, if pause throws and playback
        // continues, the reply is false.
        result.success(player == null || !player!!.isPlaying)
    }

    private fun resume(result: Result) {
        try {
            player?.resume()
        } catch (e: Exception) {
            Log.d("LvbAndroid", e.message)
        }
        // Replies true only when a player exists and reports that it is playing after resume.
        result.success(player != null && player!!.isPlaying)
    }

    private fun startPlay(call: MethodCall, result: Result) {
        Log.d("LvbAndroid", "FlutterLivePlayerView startPlay() this:$this")
        val url = call.argument<String>("url");
        val type = call.argument<Int>("type");

        if (url != null && type != null) {
            // startPlay's integer code is returned as is; -4 appears only if player were null,
            // which the shown code never leaves it after init.
            result.success(player?.startPlay(url, type) ?: -4)
        } else {
            result.error("onPlayError", "playUrl或playType为空", null);
        }
    }

    private fun isPlaying(result: Result) {
        // Replies with 1 or 0 as an Int rather than a Boolean.
        result.success(if (player != null && player!!.isPlaying) 1 else 0)
    }

    private fun stopPlay() {
        try {
            player?.stopPlay(true)
        } catch (e: Exception) {
            Log.d("LvbAndroid", e.message)
        }
    }

    /**
     * Builds a map such as {eventId: 2009, param: {EVT_PARAM1: w, EVT_PARAM2: h}}; other events
     * carry only eventId.
     */
    private fun sendEvent(eventId: Int, param: Map<*, *>?) {
        val map: MutableMap<String, Any> = HashMap()
        map["eventId"] = eventId
        if (param != null) {
            map["param"] = param
        }
        if (eventSink != null) {
            eventSink!!.success(map)
        }
    }

    // --------------------- 监听类 ---------------
    internal inner class LivePlayListener : ITXLivePlayListener {
        override fun onPlayEvent(event: Int, param: Bundle?) {
            Log.d("LvbAndroid", "FlutterLivePlayerView onPlayEvent this:" + this + "event=" + event + " param=" + param.toString())
            if (event == 2009) {
                // Bundle.getInt yields 0 for a missing key, so these are null only when param
                // itself is null, and in that case event 2009 is not sent at all.
                val width = param?.getInt("EVT_PARAM1")
                val height = param?.getInt("EVT_PARAM2")
                if (width != null && height != null) {
                    val paramMap: MutableMap<String, Any> = HashMap()
                    paramMap["EVT_PARAM1"] = width
                    paramMap["EVT_PARAM2"] = height
                    Log.d("LvbAndroid", "FlutterLivePlayerView onPlayEvent width=$width, height=$height")
                    sendEvent(event, param = paramMap)
                }
            } else {
                sendEvent(event, null)
            }
        }

        /**
         * Network status is logged only and never forwarded to Dart.
         */
        override fun onNetStatus(param: Bundle?) {
            Log.d("LvbAndroid", "FlutterLivePlayerView onNetStatus params=" + param.toString())
        }
    }

    init {
        view = LayoutInflater.from(context).inflate(R.layout.lvb_live_player, null)
        methodChannel = MethodChannel(messenger, "dalvevex/lvb_player_view_$viewId")
        eventChannel = EventChannel(messenger, "dalvevex/lvb_player_view_event_$viewId")
        Log.d("LvbAndroid", "LvbLivePlayerView init dalvevex/lvb_player_view_event_$viewId")
        videoView = view.findViewById(R.id.liveplayer_video_view)
        videoView?.setLogMargin(12f, 12f, 110f, 60f)
        videoView?.showLog(false)
        val config = createConfig()
        // The player is fully set up with software decoding, rotation 0, render mode 1 and the
        // config before its view and listener are attached.
        player = TXLivePlayer(context)
        player!!.enableHardwareDecode(false)
        player!!.setRenderRotation(0)
        player!!.setRenderMode(1)
        player!!.setConfig(config)
        player?.setPlayerView(videoView)
        player?.setPlayListener(LivePlayListener())
        // The handlers are registered last, so calls from Dart always find a configured player.
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(object : StreamHandler {
            // A new listen replaces any earlier sink, so events go only to the latest listener.
            override fun onListen(arguments: Any?, eventSink: EventSink?) {
                this@LivePlayerView.eventSink = eventSink
            }

            override fun onCancel(arguments: Any?) {
                this@LivePlayerView.eventSink = null
            }
        })
    }
}
