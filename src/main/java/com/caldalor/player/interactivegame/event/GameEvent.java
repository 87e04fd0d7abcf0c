/*
 * A game event as a channel message carries it: its id and its JSON.
 */
package com.caldalor.player.interactivegame.event;

import org.json.JSONObject;

public class GameEvent {
    public final String id;
    public final JSONObject json;

    public GameEvent(JSONObject json) {
        this.id = json.optString("id");
        this.json = json;
    }
}
