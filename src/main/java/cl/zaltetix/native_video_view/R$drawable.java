/*
 * Holds int identifiers for drawable resources as compile-time constants, one per field. Values
 * run consecutively from 2131230947 to 2131230958 in the alphabetical order of the names, and each
 * is copied into its callers when they are compiled.
 */
package cl.zaltetix.native_video_view;

public final class R$drawable {
    public static final int notification_action_background = 2131230947;
    public static final int notification_bg = 2131230948;
    public static final int notification_bg_low = 2131230949;
    public static final int notification_bg_low_normal = 2131230950;
    public static final int notification_bg_low_pressed = 2131230951;
    public static final int notification_bg_normal = 2131230952;
    public static final int notification_bg_normal_pressed = 2131230953;
    public static final int notification_icon_background = 2131230954;
    public static final int notification_template_icon_bg = 2131230955;
    public static final int notification_template_icon_low_bg = 2131230956;
    public static final int notification_tile_bg = 2131230957;
    public static final int notify_panel_notification_icon_bg = 2131230958;

    /**
     * Private so no instance is ever created.
     */
    private R$drawable() {
    }
}
