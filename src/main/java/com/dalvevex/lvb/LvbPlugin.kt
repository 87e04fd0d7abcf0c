/*
 * When attached to the engine, opens the "dalvevex_lvb" method channel with a LiveMethodCallHandler
 * bound to the application context. It also registers the player view factory under
 * "dalvevex/lvb_player_view". Detaching only clears the channel handler.
 */
package com.dalvevex.lvb

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class LvbPlugin : FlutterPlugin {
    /**
     * Assigned in onAttachedToEngine, which must run before onDetachedFromEngine reads it.
     */
    private lateinit var pushChannel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        pushChannel = MethodChannel(messenger, "dalvevex_lvb")
        pushChannel.setMethodCallHandler(LiveMethodCallHandler(pushChannel, flutterPluginBinding.applicationContext))

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "dalvevex/lvb_player_view", LvbPlayerViewFactory(flutterPluginBinding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pushChannel.setMethodCallHandler(null)
    }
}
