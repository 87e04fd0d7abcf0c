/*
 * Holds the int identifier of a single integer resource as a compile-time constant.
 */
package cl.zaltetix.native_video_view;

public final class R$integer {
    public static final int status_bar_notification_info_maxnum = 2131361811;

    private R$integer() {
    }
}
