// Stand-in for the cloud-game SDK's internal ApiRequest: a named API call with its method and body.
package cloud.player.sdk.internal.net;

import cloud.player.sdk.internal.net.http.JsonBody;

public class ApiRequest {
    public final String name;
    public final String method;
    public final JsonBody body;

    public ApiRequest(Builder builder) {
        name = builder.name;
        method = builder.method;
        body = builder.body;
    }

    public static class Builder {
        public String name;
        public String method;
        public JsonBody body;
    }
}
