/*
 * The game's view: shows the player view and shares its client's channel controller.
 */
package com.caldalor.player.interactivegame;

import android.content.Context;
import android.widget.FrameLayout;

import cloud.player.sdk.internal.channel.ChannelController;

import com.caldalor.player.core.view.SWPlayerView;

public class GameView extends FrameLayout {
    public final ChannelController channelController;

    public GameView(Context context, SWPlayerView playerView, ChannelController channelController) {
        super(context);
        this.channelController = channelController;
        addView(playerView);
    }
}
