/*
 * A GameListener for the example and the tests: prints each callback as one line and keeps the lines.
 */
package com.caldalor.player.interactivegame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldalor.player.interactivegame.event.ChannelEvent;
import com.caldalor.player.interactivegame.event.ChannelUser;
import com.caldalor.player.interactivegame.event.GameEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class GameLog implements GameListener {
    /**
     * Every callback line in arrival order; tests compare the whole list, so each callback adds
     * exactly one line.
     */
    public final List<String> lines = new ArrayList<>();

    private void add(String line) {
        System.out.println(line);
        lines.add(line);
    }

    // Runs the main looper until the line has come, for at most 5 s; answers whether it came.
    public boolean await(String line) throws InterruptedException {
        // Matches a whole line exactly: onStatusChanged with gameId 7 and padCount 2 produces
        // "status 7 2".
        return idleUntil(() -> lines.contains(line));
    }

    /**
     * Runs up to 500 rounds: each round idles the main looper, checks done, then sleeps 10 ms,
     * giving roughly 5 s before it returns false. Because the check follows the idle, callbacks
     * that other threads posted to the main looper have run before done is tested.
     */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Any item that is not a ChannelUser is cast to ChannelEvent, so only lists of those two types
     * may be passed. For example, events e2 and e3 give "e2,e3", and an empty list gives an empty
     * string.
     */
    private static String ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof ChannelUser ? ((ChannelUser) item).id : ((ChannelEvent) item).id);
        }
        return String.join(",", ids);
    }

    @Override
    public void onStatusChanged(int gameId, int padCount) {
        add("status " + gameId + " " + padCount);
    }

    @Override
    public void onErrorReceived(int gameId, int padCount, int code, String message) {
        add("error " + gameId + " " + padCount + " " + code + " " + message);
    }

    @Override
    public void onMessageReceived(String message) {
        add("message " + message);
    }

    @Override
    public void onJoinFailed(String channelId, int code, String message) {
        add("joinFailed " + channelId + " " + code + " " + message);
    }

    @Override
    public void onUsersUpdated(List<ChannelUser> users) {
        add("users " + ids(users));
    }

    @Override
    public void onChannelEvent(ChannelEvent event) {
        add("channelEvent " + event.id);
    }

    @Override
    public void onGameEvent(GameEvent event) {
        add("gameEvent " + event.id);
    }

    @Override
    public void onChannelEventRemoved(ChannelEvent event) {
        add("channelEventRemoved " + event.id);
    }

    @Override
    public void onChannelEventsRemoved(List<ChannelEvent> events) {
        add("channelEventsRemoved " + ids(events));
    }

    @Override
    public void onDisconnect() {
        add("disconnect");
    }
}
