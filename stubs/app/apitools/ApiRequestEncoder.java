// Stand-in for the cloud-game SDK's internal ApiRequestEncoder: the values every API request carries.
package app.apitools;

public class ApiRequestEncoder {
    public static String token;
    public static String sessionId;
    public static String appId;
    public static String trace;

    // The trace header: a trace prefix and the device id.
    public static void setTrace(String prefix, String deviceId) {
        trace = prefix + deviceId;
    }
}
