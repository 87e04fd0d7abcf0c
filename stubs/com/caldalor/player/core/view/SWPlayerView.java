// Plain stand-in for the stream renderer's player view: an empty View.
package com.caldalor.player.core.view;

import android.content.Context;
import android.view.View;

public class SWPlayerView extends View {
    public SWPlayerView(Context context) {
        super(context);
    }
}
