// Stand-in for the cloud-game SDK's internal JoinInfo: the session and engine settings of a join.
package cloud.player.sdk.internal.model;

import org.json.JSONObject;

public class JoinInfo {
    public final String sessionId;
    public final String engineConfig;
    public final String engineOptions;
    public final String socketUrl;

    public JoinInfo(JSONObject json) {
        sessionId = json.optString("sessionId");
        engineConfig = json.optString("engineConfig");
        engineOptions = json.optString("engineOptions");
        socketUrl = json.optString("socketUrl");
    }
}
