/*
 * What a LivePusher reports through: a method name and an optional map, sent on to Dart.
 */
package com.dalvevex.lvb.push

interface LivePushCallback {
    fun sendToFlutter(method: String, map: Map<String, Any>?)
}
