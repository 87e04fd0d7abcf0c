/*
 * The live-video plugin driven as the Dart side drives it: the app is launched with consent saved,
 * its registration attaches the plugin, and each call goes through the plugin's channels. Prints
 * each reply, what Android invoked on the Dart side, and each play event.
 */
package com.dalvevex.lvb;

import com.ixnorix.dalvevex.android.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LvbExample {
    /**
     * The engine's DartExecutor: call sends a method on a channel as Dart would and returns the
     * reply, and invocations collects the channel and MethodCall pairs that Android sent towards
     * Dart.
     */
    private DartExecutor dart;
    /**
     * How many entries of dart.invocations have been printed so far. Each call advances it, so
     * every invocation is printed once, under the call after which it appeared.
     */
    private int seen;

    private void call(String channel, String method, Object args) {
        System.out.println("[lvb] " + channel + " " + method + (args == null ? "" : " " + args) + " -> " + dart.call(channel, method, args));
        for (; seen < dart.invocations.size(); seen++) {
            Map.Entry<String, MethodCall> sent = dart.invocations.get(seen);
            System.out.println("[lvb]   Android invoked " + sent.getKey() + " " + sent.getValue().method + " " + sent.getValue().arguments);
        }
    }

    @Test
    public void run() {
        // Consent has to be stored before MainActivity is built, and commit writes it
        // synchronously, so the launch below already finds it.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_license", 0).edit().putBoolean("has_agree_license", true).commit();
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        dart = engine.getDartExecutor();

        call("dalvevex_lvb", "getPlatformVersion", null);
        call("dalvevex_lvb", "initConfig", Map.of("licenseUrl", "https://licence.example/live", "key", "demo-key"));
        call("dalvevex_lvb", "startRecord", Map.of("pushUrl", "rtmp://push.example/live/room1", "resolution", 1));
        call("dalvevex_lvb", "pauseRecord", null);
        call("dalvevex_lvb", "resumeRecord", null);
        call("dalvevex_lvb", "pushMuted", Map.of("mute", true));
        call("dalvevex_lvb", "endRecord", null);

        // View id 1 gives the channel names ending in _1 that are used below: the event channel
        // dalvevex/lvb_player_view_event_1 and the method channel dalvevex/lvb_player_view_1.
        System.out.println("[lvb] player view 1: " + engine.getPlatformViewRegistry().create("dalvevex/lvb_player_view", 1, null).getClass().getSimpleName());
        // The listener is attached before startPlay, so play events caused by the calls below are
        // printed as they come.
        dart.listen("dalvevex/lvb_player_view_event_1", new EventChannel.EventSink() {
            public void success(Object event) { System.out.println("[lvb]   event " + event); }
            public void error(String code, String message, Object details) { System.out.println("[lvb]   event error " + code); }
            public void endOfStream() { System.out.println("[lvb]   end of events"); }
        });
        String view = "dalvevex/lvb_player_view_1";
        call(view, "startPlay", Map.of("url", "rtmp://play.example/live/room1", "type", 0));
        call(view, "isPlaying", null);
        call(view, "pause", null);
        call(view, "isPlaying", null);
        call(view, "resume", null);
        call(view, "setMute", Map.of("mute", true));
        call(view, "setRenderMode", Map.of("mode", 0));
        call(view, "stopPlay", null);
        // isPlaying is asked after startPlay, after pause and after stopPlay, which shows the
        // state at each of those points.
        call(view, "isPlaying", null);
        call(view, "dispose", null);
    }
}
