/*
 * Example: joins a channel on the stand-in game server, sets a game, receives one channel message of
 * each kind, leaves and resets; GameLog prints each callback. Run with
 * mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.caldalor.player.interactivegame;

import cloud.player.sdk.internal.net.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        GameServer server = new GameServer();
        ApiClient.baseUrl = server.baseUrl();
        GameSdk.init(RuntimeEnvironment.getApplication(), "example-app");
        GameClient client = new GameClient();
        GameLog log = new GameLog();
        client.setListener(log);

        client.joinChannel("room-1", "player-1", "token-1");
        System.out.println("server: " + server.next());
        client.setPlayGame(7, 2);
        log.await("status 7 2");

        server.push("{\"cmd\":\"users\",\"users\":[{\"id\":\"player-1\"},{\"id\":\"player-2\"}]}");
        server.push("{\"cmd\":\"channelEvent\",\"event\":{\"id\":\"e1\"}}");
        server.push("{\"cmd\":\"gameEvent\",\"event\":{\"id\":\"g1\"}}");
        server.push("{\"cmd\":\"channelEventRemoved\",\"event\":{\"id\":\"e1\"}}");
        server.push("{\"cmd\":\"channelEventsRemoved\",\"events\":[{\"id\":\"e2\"},{\"id\":\"e3\"}]}");
        server.push("hello");
        log.await("message hello");

        client.leaveChannel();
        System.out.println("server: " + server.next());
        client.reset();
        System.out.println("server: " + server.next());
        server.close();
    }
}
