// Stand-in for the cloud-game SDK's internal ApiRequestEncoder: the values every API request carries.
package app.apitools;

public class ApiRequestEncoder {
    public static String token;
    public static String sessionId;
    public static String appId;
    public static String trace;

    // The trace header: a trace prefix and the device id (none on devices without ANDROID_ID).
    public static void setTrace(String prefix, String deviceId) {
        trace = deviceId == null ? prefix : prefix + deviceId;
    }
}
