/*
 * A stand-in game server for the example and the tests. It answers setPlayCloudGame and joinChannel
 * (or fails them with the code and message given to fail), upgrades /channel to a WebSocket, pushes
 * channel messages, and queues what it sees: each API request in requests, and on the socket "open",
 * every text received and "close <code>" in seen.
 */
package com.caldalor.player.interactivegame;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    public final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    public final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    public volatile WebSocket socket;
    private volatile int failCode;
    private volatile String failMessage;

    public GameServer() throws IOException {
        server.setDispatcher(this);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    // A code other than 0 makes every later API request fail with it.
    public void fail(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    public void push(String text) {
        socket.send(text);
    }

    // The next thing the socket saw, or null after 5 s; the main looper runs meanwhile.
    public String next() throws InterruptedException {
        String[] item = new String[1];
        GameLog.idleUntil(() -> (item[0] = seen.poll()) != null);
        return item[0];
    }

    public RecordedRequest nextRequest() throws InterruptedException {
        return requests.poll(5, TimeUnit.SECONDS);
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().equals("/channel")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket ws, Response response) {
                    socket = ws;
                    seen.add("open");
                }

                @Override
                public void onMessage(WebSocket ws, String text) {
                    seen.add(text);
                }

                @Override
                public void onClosing(WebSocket ws, int code, String reason) {
                    seen.add("close " + code);
                    ws.close(code, null);
                }
            });
        }
        try {
            JSONObject body = new JSONObject(request.getBody().clone().readUtf8());
            requests.add(request);
            JSONObject reply = new JSONObject().put("code", failCode).put("message", failMessage);
            if (request.getPath().equals("/joinChannel")) {
                String channel = body.getString("channelId");
                reply.put("data", new JSONObject().put("info", new JSONObject()
                        .put("sessionId", "session-" + channel)
                        .put("engineConfig", "config-" + channel)
                        .put("engineOptions", "options-" + body.optString("userId"))
                        .put("socketUrl", "ws://" + server.getHostName() + ":" + server.getPort() + "/channel")));
            } else {
                reply.put("data", body);
            }
            return new MockResponse().setBody(reply.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }
}
