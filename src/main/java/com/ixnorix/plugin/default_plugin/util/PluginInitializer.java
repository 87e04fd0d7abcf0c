/*
 * The plugin setup that waits for the user's consent: MainApplication runs it at start when consent
 * is saved, and LicenseActivity when the user agrees.
 */
package com.ixnorix.plugin.default_plugin.util;

import android.content.Context;

import com.caldalor.player.interactivegame.GameSdk;

public class PluginInitializer {
    public void init(Context context) {
        GameSdk.init(context, AppInfoUtils.getMetaData(context, "GAME_APPID"));
    }
}
