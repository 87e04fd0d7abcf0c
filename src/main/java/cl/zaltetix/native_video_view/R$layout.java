/*
 * Holds int identifiers for layout resources, each a compile-time constant that a caller passes to
 * layout inflation to build the matching view tree.
 */
package cl.zaltetix.native_video_view;

public final class R$layout {
    /**
     * Values are not consecutive: custom_dialog is 2131492900 and exoplayer_layout is 2131492918.
     */
    public static final int custom_dialog = 2131492900;
    public static final int exoplayer_layout = 2131492918;
    public static final int notification_action = 2131492950;
    public static final int notification_action_tombstone = 2131492951;
    public static final int notification_template_custom_big = 2131492958;
    public static final int notification_template_icon_group = 2131492959;
    public static final int notification_template_part_chronometer = 2131492963;
    public static final int notification_template_part_time = 2131492964;
    public static final int video_layout = 2131492976;

    private R$layout() {
    }
}
