// Stand-in for the cloud-game SDK's internal JsonBody: a request's JSON body.
package cloud.player.sdk.internal.net.http;

import org.json.JSONObject;

public class JsonBody {
    public final JSONObject json;

    public JsonBody(JSONObject json) {
        this.json = json;
    }
}
