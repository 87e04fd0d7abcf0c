/*
 * Holds int identifiers used as view ids and tag keys, each a compile-time constant copied into
 * any class that reads it. Code that finds a view by id or stores a tag passes one of these
 * numbers. The match is by exact equality, so two fields must never share a value; every value in
 * this list is distinct. The class has no state or behaviour beyond the constants, and a changed
 * value only reaches callers once they are recompiled.
 */
package cl.zaltetix.native_video_view;

/**
 * Final and holding only static members, so it is a plain constant holder that cannot be extended.
 */
public final class R$id {
    /**
     * At 2131296326, accessibility_action_clickable_span is the lowest value here. It is followed
     * directly by the 32 custom action ids, 2131296327 to 2131296358.
     */
    public static final int accessibility_action_clickable_span = 2131296326;
    public static final int accessibility_custom_action_0 = 2131296327;
    public static final int accessibility_custom_action_1 = 2131296328;
    public static final int accessibility_custom_action_10 = 2131296329;
    public static final int accessibility_custom_action_11 = 2131296330;
    public static final int accessibility_custom_action_12 = 2131296331;
    public static final int accessibility_custom_action_13 = 2131296332;
    public static final int accessibility_custom_action_14 = 2131296333;
    public static final int accessibility_custom_action_15 = 2131296334;
    public static final int accessibility_custom_action_16 = 2131296335;
    public static final int accessibility_custom_action_17 = 2131296336;
    public static final int accessibility_custom_action_18 = 2131296337;
    public static final int accessibility_custom_action_19 = 2131296338;
    /**
     * Fields are ordered as strings, so accessibility_custom_action_2 comes after _19. Its value
     * 2131296339 is 12 above action_0 at 2131296327, so action n cannot be found by adding n to
     * the action_0 value.
     */
    public static final int accessibility_custom_action_2 = 2131296339;
    public static final int accessibility_custom_action_20 = 2131296340;
    public static final int accessibility_custom_action_21 = 2131296341;
    public static final int accessibility_custom_action_22 = 2131296342;
    public static final int accessibility_custom_action_23 = 2131296343;
    public static final int accessibility_custom_action_24 = 2131296344;
    public static final int accessibility_custom_action_25 = 2131296345;
    public static final int accessibility_custom_action_26 = 2131296346;
    public static final int accessibility_custom_action_27 = 2131296347;
    public static final int accessibility_custom_action_28 = 2131296348;
    public static final int accessibility_custom_action_29 = 2131296349;
    public static final int accessibility_custom_action_3 = 2131296350;
    public static final int accessibility_custom_action_30 = 2131296351;
    public static final int accessibility_custom_action_31 = 2131296352;
    public static final int accessibility_custom_action_4 = 2131296353;
    public static final int accessibility_custom_action_5 = 2131296354;
    public static final int accessibility_custom_action_6 = 2131296355;
    public static final int accessibility_custom_action_7 = 2131296356;
    public static final int accessibility_custom_action_8 = 2131296357;
    public static final int accessibility_custom_action_9 = 2131296358;
    /**
     * From here the values are no longer consecutive: action_container is 2131296369 and
     * action_divider is 2131296371, so gaps appear between neighbouring fields.
     */
    public static final int action_container = 2131296369;
    public static final int action_divider = 2131296371;
    public static final int action_image = 2131296372;
    public static final int action_text = 2131296378;
    public static final int actions = 2131296379;
    public static final int async = 2131296389;
    public static final int blocking = 2131296395;
    public static final int bottom = 2131296396;
    public static final int chronometer = 2131296412;
    public static final int dialog_button = 2131296434;
    public static final int end = 2131296442;
    public static final int exo_player_surface_view = 2131296448;
    public static final int forever = 2131296464;
    public static final int gone = 2131296468;
    public static final int icon = 2131296476;
    public static final int icon_group = 2131296477;
    public static final int info = 2131296480;
    public static final int invisible = 2131296481;
    public static final int italic = 2131296482;
    public static final int left = 2131296495;
    public static final int line1 = 2131296497;
    public static final int line3 = 2131296498;
    public static final int native_video_view = 2131296534;
    public static final int normal = 2131296539;
    public static final int notification_background = 2131296540;
    public static final int notification_main_column = 2131296541;
    public static final int notification_main_column_container = 2131296542;
    public static final int packed = 2131296546;
    public static final int parent = 2131296548;
    public static final int percent = 2131296551;
    public static final int right = 2131296578;
    public static final int right_icon = 2131296580;
    public static final int right_side = 2131296581;
    public static final int spread = 2131296655;
    public static final int spread_inside = 2131296656;
    public static final int start = 2131296661;
    /**
     * The tag_ fields run consecutively from 2131296671 to 2131296678, eight keys in a row.
     */
    public static final int tag_accessibility_actions = 2131296671;
    public static final int tag_accessibility_clickable_spans = 2131296672;
    public static final int tag_accessibility_heading = 2131296673;
    public static final int tag_accessibility_pane_title = 2131296674;
    public static final int tag_screen_reader_focusable = 2131296675;
    public static final int tag_transition_group = 2131296676;
    public static final int tag_unhandled_key_event_manager = 2131296677;
    public static final int tag_unhandled_key_listeners = 2131296678;
    public static final int text = 2131296682;
    public static final int text2 = 2131296683;
    public static final int time = 2131296701;
    public static final int title = 2131296704;
    public static final int top = 2131296708;
    /**
     * wrap holds the highest value in the class, 2131296799.
     */
    public static final int wrap = 2131296799;

    /**
     * Private constructor blocks instantiation; the static fields are the class's only use.
     */
    private R$id() {
    }
}
