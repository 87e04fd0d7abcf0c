/*
 * Replacement for the analytics client (not served here): sends one event with its props as JSON
 * to the server in the background and logs a failure.
 */
package com.ixnorix.tracker;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class Tracker {
    private static final OkHttpClient client = new OkHttpClient();

    public static void track(Context context, String appId, String serverUrl, String event, Map<String, Object> props) {
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("package", context.getPackageName());
            json.put("event", event);
            json.put("time", System.currentTimeMillis());
            json.put("props", new JSONObject(props));
            RequestBody body = RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
            client.newCall(new Request.Builder().url(serverUrl).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w("Tracker", "track " + event + " failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        Log.w("Tracker", "track " + event + " failed: HTTP " + response.code());
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            Log.w("Tracker", "track " + event + " failed: " + e);
        }
    }
}
