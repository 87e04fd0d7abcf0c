// Plain stand-in for the stream renderer's StreamEngine: it only keeps what it is given.
package media.stream.engine.core;

public class StreamEngine {
    public static String config;
    public static String options;
    public static boolean debugEnabled;

    public static boolean init(String a, String b, String c, String deviceId) {
        return true;
    }

    public static void setConfig(String value) {
        config = value;
    }

    public static void setOptions(String value) {
        options = value;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
