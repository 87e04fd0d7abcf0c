/*
 * Receives what a GameClient reports: play results, join failures and the channel socket's messages.
 */
package com.caldalor.player.interactivegame;

import com.caldalor.player.interactivegame.event.ChannelEvent;
import com.caldalor.player.interactivegame.event.ChannelUser;
import com.caldalor.player.interactivegame.event.GameEvent;

import java.util.List;

public interface GameListener {
    void onStatusChanged(int gameId, int padCount);

    /**
     * In the tests, gameId and padCount repeat the failed setPlayGame call, for example "error 7 2
     * 503 busy".
     */
    void onErrorReceived(int gameId, int padCount, int code, String message);

    /**
     * In the tests, a channel message whose cmd is not recognised arrives here as raw text, such
     * as {"cmd":"other"}, and so does text that is not JSON.
     */
    void onMessageReceived(String message);

    /**
     * In the tests, the failed request's channelId is reported, while the client keeps the ids
     * from its earlier join.
     */
    void onJoinFailed(String channelId, int code, String message);

    void onUsersUpdated(List<ChannelUser> users);

    void onChannelEvent(ChannelEvent event);

    void onGameEvent(GameEvent event);

    void onChannelEventRemoved(ChannelEvent event);

    void onChannelEventsRemoved(List<ChannelEvent> events);

    void onDisconnect();
}
