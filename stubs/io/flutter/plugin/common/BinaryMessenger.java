/*
 * Stand-in for the Flutter engine's messenger (the Flutter engine is not served here). Messages
 * stay in this process: the Android side registers handlers by channel name, and whoever plays the
 * Dart side talks to them through DartExecutor.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Android calling the Dart side. */
    void invokeMethod(String channel, String method, Object arguments);
}
