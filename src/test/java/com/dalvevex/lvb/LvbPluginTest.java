/*
 * Jobs 10-12: the live-video plugin as the app's own registration attaches it (MainActivity with
 * consent saved), driven through its channels as the Dart side would.
 */
package com.dalvevex.lvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.ixnorix.dalvevex.android.MainActivity;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from a freshly launched MainActivity, so the plugin instance and its channel
 * handlers are new for every test. JUnit also makes a new test instance each time, so the events
 * list starts empty. TXLivePusher.last and TXLivePlayer.last are read to reach the pusher or
 * player the plugin made most recently.
 */
@RunWith(RobolectricTestRunner.class)
public class LvbPluginTest {
    /**
     * One address serves as both push and play URL; appending "b" in the pusher test gives a
     * second, distinct target.
     */
    private static final String URL = "rtmp://live.example/app/1";
    private ActivityController<MainActivity> launch;
    /**
     * Calls go through the engine's executor, so they reach the handlers that MainActivity's own
     * registration put there. Each Reply prints as "success(value)", and an error reply carries
     * its code in code.
     */
    private DartExecutor dart;
    /**
     * Filled by the sink below: a success adds the event itself, an error adds only its code, and
     * end of stream adds nothing. Assertions can therefore compare the list with plain maps in
     * arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    private final EventChannel.EventSink sink = new EventChannel.EventSink() {
        public void success(Object event) { events.add(event); }
        public void error(String code, String message, Object details) { events.add(code); }
        public void endOfStream() { }
    };

    @Before
    public void launchWithConsent() {
        // The consent flag must be committed before launch. Without it MainActivity finishes
        // toward LicenseActivity and has no engine, so getFlutterEngine below would give null.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_license", 0).edit().putBoolean("has_agree_license", true).commit();
        launch = Robolectric.buildActivity(MainActivity.class).setup();
        dart = launch.get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Keys and values alternate: args("mute", true) gives {mute=true}. No arguments give an empty
     * map rather than null, a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Sends on the plugin's own method channel, always with a map argument, even an empty one for
     * calls such as pauseRecord.
     */
    private DartExecutor.Reply lvb(String method, Object... keyValues) {
        return dart.call("dalvevex_lvb", method, args(keyValues));
    }

    /** Embeds player view id and listens on its event channel; returns its method channel. */
    private String playerView(int id) {
        assertNotNull(launch.get().getFlutterEngine().getPlatformViewRegistry().create("dalvevex/lvb_player_view", id, null));
        assertTrue(dart.listen("dalvevex/lvb_player_view_event_" + id, sink));
        return "dalvevex/lvb_player_view_" + id;
    }

    @Test
    public void registrationServesChannelAndPlayerViewsUntilDetached() {
        // The reply is "Android " plus the running release, so the expected text is built from
        // Build.VERSION.RELEASE instead of a fixed value.
        assertEquals("success(Android " + Build.VERSION.RELEASE + ")", lvb("getPlatformVersion").toString());
        playerView(1);
        // Destroying the activity detaches the engine while a player view is still embedded;
        // afterwards the plugin channel has no handler left.
        launch.destroy();
        assertFalse(dart.hasMethodHandler("dalvevex_lvb"));
    }

    @Test
    public void recordCallsDriveThePusherAndItsEventsReachDart() throws Exception {
        // An 8 by 8 PNG in the cache dir gives the plugin a readable image path for both the
        // watermark and the default background.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mark.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("success(null)", lvb("initConfig", "licenseUrl", "https://licence.example/l", "key", "k").toString());
        // The argument keys map onto the pusher config: watermark to config.watermark, defaultBg
        // to config.pauseImg, and resolution 2 to videoResolution 2. The answer -5 is the pusher's
        // start result.
        assertEquals("success(-5)", lvb("startRecord", "pushUrl", URL, "watermark", image.getPath(), "defaultBg", image.getPath(), "resolution", 2).toString());
        TXLivePusher pusher = TXLivePusher.last;
        assertEquals(URL, pusher.url);
        assertNotNull(pusher.config.watermark);
        assertNotNull(pusher.config.pauseImg);
        assertEquals(2, pusher.config.videoResolution);
        // The first message the plugin sent toward Dart is the pusher's event: onPushEvent with
        // eventId -5, and its bundle turned into a nested map holding EVT_MSG.
        Map.Entry<String, MethodCall> sent = dart.invocations.get(0);
        assertEquals("dalvevex_lvb", sent.getKey());
        assertEquals("onPushEvent", sent.getValue().method);
        assertEquals(args("eventId", -5, "param", args("EVT_MSG", "licence refused")), sent.getValue().arguments);

        // Pause, resume and mute each answer success(null) and are checked on the pusher's own
        // flags; endRecord leaves the pusher with no URL.
        assertEquals("success(null)", lvb("pauseRecord").toString());
        assertTrue(pusher.paused);
        assertEquals("success(null)", lvb("resumeRecord").toString());
        assertFalse(pusher.paused);
        assertEquals("success(null)", lvb("pushMuted", "mute", true).toString());
        assertTrue(pusher.muted);
        assertEquals("success(null)", lvb("endRecord").toString());
        assertNull(pusher.url);
    }

    @Test
    public void initConfigWithoutUrlOrKeyAnswersLicenceError() {
        // Missing either licenseUrl or key is enough for initConfig to answer licenceError instead
        // of success(null).
        assertEquals("licenceError", lvb("initConfig", "key", "k").code);
        assertEquals("licenceError", lvb("initConfig", "licenseUrl", "https://licence.example/l").code);
    }

    @Test
    public void startRecordWithoutUrlToastsAndOnePusherServesUntilEndRecord() {
        // An empty pushUrl answers pushError and shows a toast. A pusher already exists
        // afterwards, with no URL, and no event has gone to Dart.
        assertEquals("pushError", lvb("startRecord", "pushUrl", "").code);
        assertEquals("pushUrl不能为空", ShadowToast.getTextOfLatestToast());
        TXLivePusher first = TXLivePusher.last;
        assertNull(first.url);
        assertTrue(dart.invocations.isEmpty());

        // Later starts reuse that same pusher and only retarget it to the newest URL, so two
        // starts in a row leave one pusher on URL plus "b". Only after endRecord does a start
        // build a new pusher.
        lvb("startRecord", "pushUrl", URL);
        lvb("startRecord", "pushUrl", URL + "b");
        assertSame(first, TXLivePusher.last);
        assertEquals(URL + "b", first.url);
        lvb("endRecord");
        lvb("startRecord", "pushUrl", URL);
        assertNotSame(first, TXLivePusher.last);
    }

    @Test
    public void playerViewPlaysThroughItsChannels() {
        String view = playerView(3);
        // startPlay with url and type answers 0 and sends event 2004 with no param entry.
        // isPlaying answers the integer 1 while playing and 0 after pause or stopPlay, and pause
        // and resume answer true here.
        assertEquals("success(0)", dart.call(view, "startPlay", args("url", URL, "type", 1)).toString());
        assertEquals(List.of(args("eventId", 2004)), events);
        assertEquals("success(1)", dart.call(view, "isPlaying", null).toString());
        assertEquals("success(true)", dart.call(view, "pause", null).toString());
        assertEquals("success(0)", dart.call(view, "isPlaying", null).toString());
        assertEquals("success(true)", dart.call(view, "resume", null).toString());
        assertEquals("success(true)", dart.call(view, "setMute", args("mute", true)).toString());
        assertEquals("success(null)", dart.call(view, "setRenderMode", args("mode", 0)).toString());
        assertEquals("success(null)", dart.call(view, "stopPlay", null).toString());
        assertEquals("success(0)", dart.call(view, "isPlaying", null).toString());
    }

    @Test
    public void playerAnswersFollowItsStateAndMissingArguments() {
        String view = playerView(4);
        // Missing either url or type makes startPlay answer onPlayError. resume on a player that
        // never started answers false, and setMute with no arguments still answers true.
        assertEquals("onPlayError", dart.call(view, "startPlay", args("type", 1)).code);
        assertEquals("onPlayError", dart.call(view, "startPlay", args("url", URL)).code);
        assertEquals("success(false)", dart.call(view, "resume", null).toString());
        assertEquals("success(true)", dart.call(view, "setMute", null).toString());
    }

    @Test
    public void only2009CarriesParamsNoEventsAfterCancelAndDisposeStopsPlayback() {
        String view = playerView(5);
        Bundle param = new Bundle();
        param.putInt("EVT_PARAM1", 640);
        param.putInt("EVT_PARAM2", 360);
        // Events are fired straight into the listener the plugin gave the player. 2009 forwards
        // EVT_PARAM1 and EVT_PARAM2 as a param map, while 2003 with the same bundle sends only its
        // eventId.
        TXLivePlayer.last.listener.onPlayEvent(2009, param);
        TXLivePlayer.last.listener.onPlayEvent(2003, param);
        assertEquals(List.of(args("eventId", 2009, "param", args("EVT_PARAM1", 640, "EVT_PARAM2", 360)), args("eventId", 2003)), events);

        // After cancel the plugin drops events, so startPlay's 2004 never reaches the list and it
        // stays at two entries.
        dart.cancel("dalvevex/lvb_player_view_event_5");
        dart.call(view, "startPlay", args("url", URL, "type", 1));
        assertEquals(2, events.size());
        // dispose answers success(null) and leaves the player stopped.
        assertEquals("success(null)", dart.call(view, "dispose", null).toString());
        assertFalse(TXLivePlayer.last.isPlaying());
    }
}
