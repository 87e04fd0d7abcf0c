/*
 * Tests GameClient and GameSdk end to end against a GameServer on a local port, with a GameLog
 * turning each listener callback into one line. setUp points ApiClient.baseUrl at a fresh server
 * and clears the static GameSdk.initialized flag and the ApiRequestEncoder token and session, so
 * each test starts uninitialised and calls init itself. API requests are read back in order with
 * server.nextRequest, and socket traffic with server.next. Callbacks are awaited with
 * GameLog.await or idleUntil, which keep running the main looper. tearDown resets the client and
 * shuts the server down.
 */
package com.caldalor.player.interactivegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import app.apitools.ApiRequestEncoder;
import cloud.player.sdk.internal.channel.ChannelSocket;
import cloud.player.sdk.internal.net.api.ApiClient;
import cloud.player.sdk.internal.net.http.ApiTask;

import com.caldalor.player.core.view.SWPlayerView;

import java.util.Arrays;
import java.util.List;

import media.stream.engine.core.StreamEngine;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    /**
     * JUnit creates a new instance for each test, so the client and log never carry over; only
     * static state does, which setUp clears.
     */
    private final GameClient client = new GameClient();
    private final GameLog log = new GameLog();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        ApiClient.baseUrl = server.baseUrl();
        // These statics are shared by every test in the JVM. Without clearing them, an earlier
        // test's init would leave requests enabled and callsBeforeInitSendNothing could not see
        // them blocked.
        GameSdk.initialized = false;
        ApiRequestEncoder.token = null;
        ApiRequestEncoder.sessionId = null;
        client.setListener(log);
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
        server.close();
    }

    private void init() {
        assertTrue(GameSdk.init(RuntimeEnvironment.getApplication(), "app-1"));
    }

    private void join(String channelId) throws Exception {
        client.joinChannel(channelId, "u1", "token-1");
        // "open" is the first item the server queues for a socket, so this waits until the client
        // has connected the channel socket after the join reply.
        assertEquals("open", server.next());
    }

    private static String body(RecordedRequest request) {
        // Reading drains the request's body buffer, so each request's body can be read only once
        // here; GameServer reads from a clone, so the body is still intact.
        return request.getBody().readUtf8();
    }

    private static List<String> logs(String tag, int type) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type == type).map(l -> l.msg).toList();
    }

    @Test
    public void initEnablesRequestsAndDebugSwitchesLogs() throws Exception {
        GameSdk.setDebugEnabled(true);
        init();
        assertTrue(GameSdk.isInitialized());
        // The first init with debug on logs one debug line. The second init, with debug off, adds
        // none, so the count stays at 1.
        assertEquals(1, logs("SWGameLib", Log.DEBUG).size());
        client.setPlayGame(5, 0);
        assertEquals("app-1", server.nextRequest().getHeader("appId"));
        assertTrue(log.await("status 5 0"));

        GameSdk.setDebugEnabled(false);
        init();
        assertEquals(1, logs("SWGameLib", Log.DEBUG).size());
    }

    @Test
    public void callsBeforeInitSendNothing() throws Exception {
        client.setPlayGame(1, 0);
        client.joinChannel("c1", "u1", "token-1");
        client.leaveChannel();
        // Each of the three calls made before init logs one error. The server sees nothing from
        // them, since the first body it receives carries id 2.
        assertEquals(3, logs("SWGameClient", Log.ERROR).size());
        init();
        client.setPlayGame(2, 0);
        assertEquals("{\"id\":2}", body(server.nextRequest()));
        assertTrue(log.await("status 2 0"));
        // None of the calls made before init produced a callback.
        assertEquals(List.of("status 2 0"), log.lines);
    }

    @Test
    public void setPlayGameSendsPadCountOnlyAboveZero() throws Exception {
        init();
        client.setPlayGame(7, 2);
        RecordedRequest request = server.nextRequest();
        assertEquals("POST /setPlayCloudGame", request.getMethod() + " " + request.getPath());
        // A padCount of 2 is sent; with 0 the key is left out, as the next body {"id":8} shows.
        assertEquals("{\"id\":7,\"padCount\":2}", body(request));
        assertTrue(log.await("status 7 2"));

        client.setPlayGame(8, 0);
        assertEquals("{\"id\":8}", body(server.nextRequest()));
        assertTrue(log.await("status 8 0"));
    }

    @Test
    public void joinStoresSessionAndEngineSettingsAndConnects() throws Exception {
        init();
        join("c1");
        RecordedRequest request = server.nextRequest();
        assertEquals("/joinChannel", request.getPath());
        assertEquals("{\"channelId\":\"c1\",\"userId\":\"u1\"}", body(request));
        assertEquals("token-1", request.getHeader("token"));
        // GameServer derives the reply from the request, so c1 and u1 give session-c1, config-c1
        // and options-u1. These values end up in ApiRequestEncoder.sessionId and in
        // StreamEngine.config and options.
        assertEquals(Arrays.asList("c1", "u1", "c1", "session-c1", "config-c1", "options-u1"),
                Arrays.asList(client.channelId, client.userId, client.channelController.channelId,
                        ApiRequestEncoder.sessionId, StreamEngine.config, StreamEngine.options));

        client.joinChannelWithUser("c2", "u2");
        request = server.nextRequest();
        assertEquals("{\"channelId\":\"c2\",\"userId\":\"u2\"}", body(request));
        // This call sends no token header, but it does carry the sessionId stored from the first
        // join.
        assertNull(request.getHeader("token"));
        assertEquals("session-c1", request.getHeader("sessionId"));
        // userId changes only after the reply is handled on the main looper, so the test waits for
        // it instead of asserting at once.
        assertTrue(GameLog.idleUntil(() -> "u2".equals(client.userId)));
    }

    @Test
    public void failedPlayAndJoinReportTheirIdsAndKeepEarlierIds() throws Exception {
        init();
        join("c1");
        // From here on every API reply carries code 503, so both of the following requests fail.
        server.fail(503, "busy");
        client.setPlayGame(7, 2);
        client.joinChannel("c2", "u2", "token-2");
        assertTrue(log.await("error 7 2 503 busy"));
        assertTrue(log.await("joinFailed c2 503 busy"));
        // The failed join for c2 leaves the channel and user ids from the successful c1 join in
        // place.
        assertEquals("c1 u1", client.channelId + " " + client.userId);
    }

    @Test
    public void repeatedRequestCancelsTheEarlierOne() throws Exception {
        init();
        client.setPlayGame(1, 0);
        // The first play task is captured before the second setPlayGame replaces it.
        ApiTask play = client.playTask;
        client.setPlayGame(2, 0);
        client.joinChannel("c1", "u1", null);
        ApiTask join = client.joinTask;
        client.joinChannel("c2", "u2", null);
        assertTrue(log.await("status 2 0"));
        assertTrue(GameLog.idleUntil(() -> "c2".equals(client.channelId)));
        // Waiting for both earlier request threads to end, then idling once more, gives any late
        // callback from the replaced requests a chance to show up before the log is checked.
        play.thread.join(5000);
        join.thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second play result was reported; the first request's result never reached the
        // listener.
        assertEquals(List.of("status 2 0"), log.lines);
        assertEquals("c2", client.channelId);
    }

    @Test
    public void channelMessagesReachTheListener() throws Exception {
        init();
        join("c1");
        server.push("{\"cmd\":\"users\",\"users\":[{\"id\":\"u1\"},{\"id\":\"u2\"}]}");
        server.push("{\"cmd\":\"channelEvent\",\"event\":{\"id\":\"e1\"}}");
        server.push("{\"cmd\":\"gameEvent\",\"event\":{\"id\":\"g1\"}}");
        server.push("{\"cmd\":\"channelEventRemoved\",\"event\":{\"id\":\"e1\"}}");
        server.push("{\"cmd\":\"channelEventsRemoved\",\"events\":[{\"id\":\"e1\"},{\"id\":\"e2\"}]}");
        server.push("{\"cmd\":\"other\"}");
        // Closing from the server side with 1001 ends the socket, and that is what produces the
        // final "disconnect".
        server.socket.close(1001, "bye");
        assertTrue(log.await("disconnect"));
        // Messages arrive in push order. The unknown cmd is passed to onMessageReceived as its raw
        // text.
        assertEquals(List.of("users u1,u2", "channelEvent e1", "gameEvent g1", "channelEventRemoved e1",
                "channelEventsRemoved e1,e2", "message {\"cmd\":\"other\"}", "disconnect"), log.lines);
    }

    @Test
    public void leaveSendsCommandAndResetClosesSocket() throws Exception {
        init();
        join("c1");
        SWPlayerView player = new SWPlayerView(RuntimeEnvironment.getApplication());
        GameView view = client.createView(player);
        assertSame(client.channelController, view.channelController);
        // createView puts the given player at child 0 and shares the client's own controller.
        assertSame(player, view.getChildAt(0));

        client.leaveChannel();
        assertEquals("{\"cmd\":\"leaveChannel\"}", server.next());
        client.reset();
        // reset closes the socket with code 1000; GameServer's onClosing records it as "close
        // 1000".
        assertEquals("close 1000", server.next());
        assertNull(client.channelId);
        assertNull(client.channelController.socket);
    }

    @Test
    public void resetDropsLateEventsAndRejoinOpensFreshSocket() throws Exception {
        init();
        join("c1");
        ChannelSocket first = client.channelController.socket;
        server.push("{\"cmd\":\"gameEvent\",\"event\":{\"id\":\"late\"}}");
        // wait until the event is queued on the main looper, then reset before it runs
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Confirms that the late event really was posted, so the reset below runs while its
        // callback is still queued.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        client.reset();
        assertEquals("close 1000", server.next());
        // The queued event was dropped by reset and never reached the log.
        assertTrue(log.lines.isEmpty());

        // The listener is set again before rejoining; the test does not rely on it surviving
        // reset.
        client.setListener(log);
        join("c2");
        assertNotSame(first, client.channelController.socket);
        server.push("{\"cmd\":\"gameEvent\",\"event\":{\"id\":\"g2\"}}");
        assertTrue(log.await("gameEvent g2"));
        // Even after the new socket has delivered g2, the event queued from the old socket never
        // appears.
        assertFalse(log.lines.contains("gameEvent late"));
    }
}
