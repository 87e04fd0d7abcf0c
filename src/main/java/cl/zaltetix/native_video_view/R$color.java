/*
 * Holds int identifiers for four color resources as compile-time constants, copied into each
 * caller at compile time.
 */
package cl.zaltetix.native_video_view;

public final class R$color {
    public static final int notification_action_color_filter = 2131099754;
    public static final int notification_icon_bg_color = 2131099755;
    public static final int ripple_material_light = 2131099766;
    public static final int secondary_text_default_material_light = 2131099783;

    private R$color() {
    }
}
