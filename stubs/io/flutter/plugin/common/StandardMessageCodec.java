/*
 * Stand-in for Flutter's message codec: messages stay in process as objects, so nothing is encoded.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
