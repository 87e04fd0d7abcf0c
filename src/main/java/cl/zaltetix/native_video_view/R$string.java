/*
 * Holds the int identifier of one string resource as a compile-time constant.
 */
package cl.zaltetix.native_video_view;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131689776;

    private R$string() {
    }
}
