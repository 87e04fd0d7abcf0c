/*
 * A user in the channel as a channel message carries it: its id and its JSON.
 */
package com.caldalor.player.interactivegame.event;

import org.json.JSONObject;

public class ChannelUser {
    public final String id;
    public final JSONObject json;

    public ChannelUser(JSONObject json) {
        this.id = json.optString("id");
        this.json = json;
    }
}
