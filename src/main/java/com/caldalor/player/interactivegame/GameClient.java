/*
 * Wraps the cloud game API for one client. setPlayGame and joinChannel each build a named POST
 * request with a JSON body and run it on a lazily created shared ApiClient, keeping the returned
 * ApiTask so that a repeat call, leaveChannel or reset can cancel it. A successful join stores the
 * channel and user ids, writes the session id and stream engine settings from the response into
 * static state, and opens the ChannelSocket held by channelController. Socket events come back to
 * this object as a GameListener. Every GameListener method here only forwards to the external
 * listener when one is set, so events after reset, which clears it, are dropped. GameSdk.init must
 * succeed first, or the request methods only log an error and return.
 */
package com.caldalor.player.interactivegame;

import android.content.Context;

import androidx.annotation.NonNull;

import cloud.player.sdk.internal.channel.ChannelController;
import cloud.player.sdk.internal.channel.ChannelSocket;
import cloud.player.sdk.internal.model.JoinInfo;
import cloud.player.sdk.internal.net.ApiCallback;
import cloud.player.sdk.internal.net.ApiException;
import cloud.player.sdk.internal.net.ApiRequest;
import cloud.player.sdk.internal.net.ApiResponse;
import cloud.player.sdk.internal.net.api.ApiClient;
import app.apitools.ApiRequestEncoder;
import cloud.player.sdk.internal.net.api.PlayGameResult;
import cloud.player.sdk.internal.net.api.result.JoinChannelResult;
import cloud.player.sdk.internal.net.http.ApiTask;
import cloud.player.sdk.internal.net.http.JsonBody;
import cloud.player.sdk.internal.util.SdkLog;

import com.caldalor.player.core.view.SWPlayerView;
import com.caldalor.player.interactivegame.event.ChannelEvent;
import com.caldalor.player.interactivegame.event.ChannelUser;
import com.caldalor.player.interactivegame.event.GameEvent;

import java.util.List;

import media.stream.engine.core.StreamEngine;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class GameClient implements GameListener {

    /**
     * Set only when a join succeeds and cleared by reset.
     */
    public String channelId;

    /**
     * Handles of the in-flight join and play requests; each is cancelled before a new request of
     * the same kind replaces it, and both are cancelled by leaveChannel and reset.
     */
    public ApiTask joinTask;
    public ApiTask playTask;

    public String userId;

    /**
     * Created once per client and handed to every GameView from createView, so the views and this
     * client share one socket and channel id.
     */
    public ChannelController channelController = new ChannelController();
    /**
     * External receiver of all forwarded callbacks; while it is null, events are discarded.
     */
    public GameListener listener;

    /**
     * 设置要玩的游戏
     * @param gameId 游戏 id
     * @param padCount 仅在大于 0 时上报
     */
    public void setPlayGame(final int gameId, final int padCount) {
        if (!GameSdk.isInitialized()) {
            SdkLog.error("SWGameClient", "setPlayGame need init first");
            return;
        }
        // At most one play request is tracked: the earlier one is flagged cancelled and its thread
        // interrupted before the new one starts.
        cancelTask(playTask);
        ApiRequest request;
        // Both branches send the same name and method and differ only in the body: padCount 0 or
        // below sends {"id": gameId}, while gameId 7 with padCount 2 sends {"id": 7, "padCount":
        // 2}.
        if (padCount > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", gameId);
                json.put("padCount", padCount);
            } catch (JSONException ignored) {}
            ApiRequest.Builder builder = new ApiRequest.Builder();
            builder.name = "setPlayCloudGame";
            builder.method = "POST";
            builder.body = new JsonBody(json);
            request = new ApiRequest(builder);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("id", gameId);
            } catch (JSONException ignored) {}
            ApiRequest.Builder builder = new ApiRequest.Builder();
            builder.name = "setPlayCloudGame";
            builder.method = "POST";
            builder.body = new JsonBody(json);
            request = new ApiRequest(builder);
        }

        Context context = GameSdk.getAppContext();
        ApiClient client;
        // Creating the client under the class lock keeps a single ApiClient even when several
        // threads ask at once; it is built from the application context saved by GameSdk.init.
        synchronized (ApiClient.class) {
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient(context);
            }
            client = ApiClient.instance;
        }
        playTask = client.execute(request, new ApiCallback<PlayGameResult>() {
                    @Override
                    public void onFailure(@NonNull ApiException e) {
                        SdkLog.error("SWGameClient", "setPlayGame fail gameId: " + gameId);
                        // Failure reports the original gameId and padCount together with the
                        // exception's code and message.
                        onErrorReceived(gameId, padCount, e.code, e.getMessage());
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResponse<PlayGameResult> response) {
                        SdkLog.debug("SWGameClient", "setPlayGame success gameId: " + gameId);
                        // Success passes gameId as the first argument and padCount as the second,
                        // and the response body is not read.
                        onStatusChanged(gameId, padCount);
                    }
                });
    }

    /**
     * 设置游戏成功后的回调 <br>
     * @param gameId 游戏 id
     * @param padCount 设置的 padCount
     */
    @Override
    public void onStatusChanged(int gameId, int padCount) {
        if (listener != null) {
            listener.onStatusChanged(gameId, padCount);
        }
    }

    /**
     * 抛出游戏异常回调 <br>
     * @param code 错误码
     * @param message 消息
     */
    @Override
    public void onErrorReceived(int gameId, int padCount, int code, String message) {
        if (listener != null) {
            listener.onErrorReceived(gameId, padCount, code, message);
        }
    }

    /**
     * Joins without a token; the null is still written to ApiRequestEncoder.token, clearing any
     * earlier token.
     */
    public void joinChannelWithUser(String channelIdStr, String userIdStr) {
        joinChannel(channelIdStr, userIdStr, null);
    }

    /**
     * 加入频道 <br>
     * 如果加入失败，抛出 {@link GameListener#onJoinFailed(String, int, String)} 回调。
     */
    public void joinChannel(final String channelIdStr, final String userIdStr, final String token) {
        if (!GameSdk.isInitialized()) {
            SdkLog.error("SWGameClient", "joinChannel need init first");
            return;
        }
        cancelTask(this.joinTask);
        // The token goes into static ApiRequestEncoder state, not into this request, so it is
        // shared process-wide and stays until the next join overwrites it.
        ApiRequestEncoder.token = token;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("channelId", channelIdStr);
            jsonBody.put("userId", userIdStr);
        } catch (JSONException ignored) {}
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.name = "joinChannel";
        builder.method = "POST";
        builder.body = new JsonBody(jsonBody);
        ApiRequest request = new ApiRequest(builder);

        Context context = GameSdk.getAppContext();
        ApiClient client;
        synchronized (ApiClient.class) {
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient(context);
            }
            client = ApiClient.instance;
        }
        joinTask = client.execute(request, new ApiCallback<JoinChannelResult>() {
                    @Override
                    public void onFailure(@NonNull ApiException e) {
                        onJoinFailed(channelIdStr, e.code, e.getMessage());
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResponse<JoinChannelResult> response) {
                        // The ids are stored only on success, so a failed join leaves the previous
                        // channelId and userId in place.
                        channelId = channelIdStr;
                        userId = userIdStr;
                        JoinInfo info = response.data.info;
                        // The session id, engine config and engine options from the response are
                        // written into static, process-wide state before the socket connects.
                        ApiRequestEncoder.sessionId = info.sessionId;
                        StreamEngine.setConfig(info.engineConfig);
                        StreamEngine.setOptions(info.engineOptions);
                        // Routes channel events back to this client, which forwards them to
                        // listener; reset clears this link.
                        channelController.listener = GameClient.this;
                        // The socket is created once and reused across joins, and it reports to
                        // channelController, which in turn reports here.
                        if (channelController.socket == null) {
                            channelController.socket = new ChannelSocket();
                            channelController.socket.listener = channelController;
                        }
                        // The controller's channel id is set before connect is called.
                        channelController.channelId = channelIdStr;
                        channelController.socket.connect(info.socketUrl, false);
                    }
                });
    }

    /**
     * 离开频道 <br>
     */
    public void leaveChannel() {
        if (!GameSdk.isInitialized()) {
            SdkLog.error("SWGameClient", "leaveChannel need init first");
            return;
        }
        // Without a socket, no leave message is sent, but both tasks are still cancelled. The send
        // result is only logged, and the socket is not closed here.
        if (channelController.socket != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("cmd", "leaveChannel");
                String message = json.toString();
                SdkLog.debug("ChannelController", "sendRoomMessage result: " + channelController.socket.send(message) + ", message: " + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cancelTask(this.joinTask);
        cancelTask(this.playTask);
    }

    /**
     * 重置游戏，释放资源 <br>
     */
    public void reset() {
        // Clearing both listeners first means callbacks still in flight from the socket or the
        // tasks reach no one.
        channelId = null;
        listener = null;
        channelController.listener = null;
        ChannelSocket socket = channelController.socket;
        if (socket != null) {
            // close while connected or still connecting
            if (socket.isConnected() || socket.state == 1) {
                // The socket state is changed before close is called, and the close uses the
                // standard normal-closure code 1000.
                socket.state = 4;
                WebSocket webSocket = socket.webSocket;
                if (webSocket != null) {
                    webSocket.close(1000, "close normal");
                }
            }
            socket.listener = null;
            // Queued handler messages are dropped so no pending socket work runs after reset, and
            // nulling the socket makes the next join build a fresh one.
            socket.handler.removeCallbacksAndMessages(null);
            channelController.socket = null;
        }
        cancelTask(this.joinTask);
        cancelTask(this.playTask);
    }

    //获取GameView
    public GameView createView(SWPlayerView playerView) {
        return new GameView(GameSdk.getAppContext(), playerView, channelController);
    }

    //消息回调
    @Override
    public void onMessageReceived(String message) {
        if (listener != null) {
            listener.onMessageReceived(message);
        }
    }

    //加入频道失败回调
    @Override
    public void onJoinFailed(String channelId, int code, String message){
        if (listener != null) {
            listener.onJoinFailed(channelId, code, message);
        }
    }

    //用户信息更新回调
    @Override
    public void onUsersUpdated(List<ChannelUser> users) {
        if (listener != null) {
            listener.onUsersUpdated(users);
        }
    }

    //频道事件回调
    @Override
    public void onChannelEvent(ChannelEvent event) {
        if (listener != null) {
            listener.onChannelEvent(event);
        }
    }

    //游戏事件回调
    @Override
    public void onGameEvent(GameEvent event) {
        if (listener != null) {
            listener.onGameEvent(event);
        }
    }

    //移除频道事件
    @Override
    public void onChannelEventRemoved(ChannelEvent event){
        if (listener != null) {
            listener.onChannelEventRemoved(event);
        }
    }

    //移除多个频道事件
    @Override
    public void onChannelEventsRemoved(List<ChannelEvent> events){
        if (listener != null) {
            listener.onChannelEventsRemoved(events);
        }
    }

    /**
     * Like the other callbacks, a disconnect is forwarded only while a listener is set.
     */
    @Override
    public void onDisconnect(){
        if (listener != null) {
            listener.onDisconnect();
        }
    }
    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Cancellation sets the task's cancelled flag and interrupts its worker thread if one is
     * recorded. A null or already-cancelled task is ignored, so repeated calls, such as
     * leaveChannel followed by reset, have no further effect.
     */
    public final void cancelTask(ApiTask task) {
        if (task != null) {
            if (!task.cancelled.get()) {
                task.cancelled.set(true);
                Thread thread = task.thread;
                if (thread != null) {
                    thread.interrupt();
                }
            }
        }
    }
}
