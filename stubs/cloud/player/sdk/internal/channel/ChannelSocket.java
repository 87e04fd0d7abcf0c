/*
 * Stand-in for the cloud-game SDK's internal ChannelSocket: one OkHttp WebSocket whose messages and
 * end are handed to the listener on the main looper, while the listener is set. A new connect
 * replaces the earlier connection, whose events are then ignored.
 */
package cloud.player.sdk.internal.channel;

import android.os.Handler;
import android.os.Looper;

import cloud.player.sdk.internal.util.SdkLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChannelSocket {
    // state: 0 closed, 1 connecting, 2 connected, 4 closing
    public volatile int state;
    public volatile WebSocket webSocket;
    public Handler handler = new Handler(Looper.getMainLooper());
    public volatile ChannelController listener;

    private static final OkHttpClient HTTP = new OkHttpClient();

    // reconnect only tells the log whether this is a repeated connect.
    public void connect(String url, boolean reconnect) {
        SdkLog.debug("ChannelSocket", "connect " + url + " reconnect: " + reconnect);
        if (webSocket != null) {
            webSocket.close(1000, "replaced");
        }
        state = 1;
        webSocket = HTTP.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (ws == webSocket) {
                    state = 2;
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                post(ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                ended(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                ended(ws);
            }
        });
    }

    public boolean send(String text) {
        WebSocket ws = webSocket;
        return ws != null && ws.send(text);
    }

    public boolean isConnected() {
        return state == 2;
    }

    private void ended(WebSocket ws) {
        if (ws == webSocket) {
            state = 0;
            post(ws, null);
        }
    }

    // Hands a message, or the end when text is null, to the listener on the main looper.
    private void post(WebSocket ws, String text) {
        handler.post(() -> {
            ChannelController target = listener;
            if (target == null || ws != webSocket) {
                return;
            }
            if (text == null) {
                target.onClosed();
            } else {
                target.onMessage(text);
            }
        });
    }
}
