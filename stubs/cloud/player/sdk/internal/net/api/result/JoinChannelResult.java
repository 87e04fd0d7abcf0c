// Stand-in for the cloud-game SDK's internal JoinChannelResult: joinChannel's reply {"info": {...}}.
package cloud.player.sdk.internal.net.api.result;

import cloud.player.sdk.internal.model.JoinInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinChannelResult {
    public final JoinInfo info;

    public JoinChannelResult(JSONObject json) throws JSONException {
        info = new JoinInfo(json.getJSONObject("info"));
    }
}
