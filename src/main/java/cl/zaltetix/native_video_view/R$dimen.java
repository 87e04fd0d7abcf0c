/*
 * Holds int identifiers for dimension resources, each a compile-time constant that a caller passes
 * to a resource lookup to obtain the actual size. The class carries no state. Callers that read
 * these fields get the numbers copied in at compile time, so edits here only take effect once
 * those callers are recompiled.
 */
package cl.zaltetix.native_video_view;

public final class R$dimen {
    /**
     * The compat_ fields run consecutively from 2131165266 to 2131165272.
     */
    public static final int compat_button_inset_horizontal_material = 2131165266;
    public static final int compat_button_inset_vertical_material = 2131165267;
    public static final int compat_button_padding_horizontal_material = 2131165268;
    public static final int compat_button_padding_vertical_material = 2131165269;
    public static final int compat_control_corner_material = 2131165270;
    public static final int compat_notification_large_icon_max_height = 2131165271;
    public static final int compat_notification_large_icon_max_width = 2131165272;
    /**
     * The notification_ fields continue from 2131165382 to 2131165396 without a gap, well above
     * the compat_ block.
     */
    public static final int notification_action_icon_size = 2131165382;
    public static final int notification_action_text_size = 2131165383;
    public static final int notification_big_circle_margin = 2131165384;
    public static final int notification_content_margin_start = 2131165385;
    public static final int notification_large_icon_height = 2131165386;
    public static final int notification_large_icon_width = 2131165387;
    public static final int notification_main_column_padding_top = 2131165388;
    public static final int notification_media_narrow_margin = 2131165389;
    public static final int notification_right_icon_size = 2131165390;
    public static final int notification_right_side_padding_top = 2131165391;
    public static final int notification_small_icon_background_padding = 2131165392;
    public static final int notification_small_icon_size_as_large = 2131165393;
    public static final int notification_subtext_size = 2131165394;
    public static final int notification_top_pad = 2131165395;
    public static final int notification_top_pad_large_text = 2131165396;

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private R$dimen() {
    }
}
