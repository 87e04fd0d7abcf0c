/*
 * Stand-in for the cloud-game SDK's internal ApiClient: sends a request's JSON body to <baseUrl>/<name>
 * on a worker thread and answers on the main looper unless the task was cancelled. The server replies
 * {"code": 0, "message": "..", "data": {..}}; another code is an error.
 */
package cloud.player.sdk.internal.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.apitools.ApiRequestEncoder;
import cloud.player.sdk.internal.net.ApiCallback;
import cloud.player.sdk.internal.net.ApiException;
import cloud.player.sdk.internal.net.ApiRequest;
import cloud.player.sdk.internal.net.ApiResponse;
import cloud.player.sdk.internal.net.api.result.JoinChannelResult;
import cloud.player.sdk.internal.net.http.ApiTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiClient {
    public static ApiClient instance;
    // The game server's address, without a trailing slash.
    public static String baseUrl = "http://localhost:8080";

    private final OkHttpClient http = new OkHttpClient();

    public ApiClient(Context context) {
    }

    @SuppressWarnings("unchecked")
    public <T> ApiTask execute(ApiRequest request, ApiCallback<T> callback) {
        ApiTask task = new ApiTask();
        task.thread = new Thread(() -> {
            Runnable answer;
            try {
                ApiResponse<T> response = new ApiResponse<>();
                response.data = (T) call(request);
                answer = () -> callback.onSuccess(response);
            } catch (ApiException e) {
                answer = () -> callback.onFailure(e);
            }
            Runnable result = answer;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!task.cancelled.get()) {
                    result.run();
                }
            });
        }, "api-" + request.name);
        task.thread.start();
        return task;
    }

    private Object call(ApiRequest request) throws ApiException {
        Request.Builder builder = new Request.Builder().url(baseUrl + "/" + request.name)
                .method(request.method, RequestBody.create(request.body.json.toString(),
                        MediaType.get("application/json")));
        header(builder, "appId", ApiRequestEncoder.appId);
        header(builder, "token", ApiRequestEncoder.token);
        header(builder, "sessionId", ApiRequestEncoder.sessionId);
        header(builder, "trace", ApiRequestEncoder.trace);
        try (Response reply = http.newCall(builder.build()).execute()) {
            if (!reply.isSuccessful()) {
                throw new ApiException(reply.code(), reply.message());
            }
            JSONObject json = new JSONObject(reply.body().string());
            if (json.optInt("code") != 0) {
                throw new ApiException(json.optInt("code"), json.optString("message"));
            }
            JSONObject data = json.getJSONObject("data");
            return "joinChannel".equals(request.name) ? new JoinChannelResult(data) : new PlayGameResult();
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(-1, String.valueOf(e.getMessage()));
        }
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }
}
