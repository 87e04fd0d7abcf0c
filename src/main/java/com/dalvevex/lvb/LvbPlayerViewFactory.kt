/*
 * Builds one LivePlayerView for each Flutter platform view it is asked to create. Each view gets
 * its view id and the shared messenger, and the creation arguments are ignored.
 */
package com.dalvevex.lvb

import android.content.Context

import com.dalvevex.lvb.player.LivePlayerView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class LvbPlayerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return LivePlayerView(context, viewId, messenger)
    }
}
