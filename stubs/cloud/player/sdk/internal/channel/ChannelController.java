/*
 * Stand-in for the cloud-game SDK's internal ChannelController: turns its socket's messages into
 * GameListener callbacks. A message is JSON with "cmd": users {"users": [..]}, channelEvent,
 * gameEvent or channelEventRemoved {"event": {..}}, channelEventsRemoved {"events": [..]};
 * anything else goes to onMessageReceived, and the socket's end to onDisconnect.
 */
package cloud.player.sdk.internal.channel;

import com.caldalor.player.interactivegame.GameListener;
import com.caldalor.player.interactivegame.event.ChannelEvent;
import com.caldalor.player.interactivegame.event.ChannelUser;
import com.caldalor.player.interactivegame.event.GameEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelController {
    public GameListener listener;
    public ChannelSocket socket;
    public String channelId;

    void onMessage(String text) {
        GameListener target = listener;
        if (target == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            switch (json.optString("cmd")) {
                case "users":
                    target.onUsersUpdated(list(json.getJSONArray("users"), ChannelUser::new));
                    return;
                case "channelEvent":
                    target.onChannelEvent(new ChannelEvent(json.getJSONObject("event")));
                    return;
                case "gameEvent":
                    target.onGameEvent(new GameEvent(json.getJSONObject("event")));
                    return;
                case "channelEventRemoved":
                    target.onChannelEventRemoved(new ChannelEvent(json.getJSONObject("event")));
                    return;
                case "channelEventsRemoved":
                    target.onChannelEventsRemoved(list(json.getJSONArray("events"), ChannelEvent::new));
                    return;
                default:
            }
        } catch (JSONException ignored) {
        }
        target.onMessageReceived(text);
    }

    private static <T> List<T> list(JSONArray array, Function<JSONObject, T> make) throws JSONException {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(make.apply(array.getJSONObject(i)));
        }
        return items;
    }

    void onClosed() {
        GameListener target = listener;
        if (target != null) {
            target.onDisconnect();
        }
    }
}
