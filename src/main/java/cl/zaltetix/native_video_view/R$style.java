/*
 * Holds int identifiers for style resources as compile-time constants, in name order but with
 * gaps, such as 2131755297 followed by 2131755299.
 */
package cl.zaltetix.native_video_view;

public final class R$style {
    public static final int TextAppearance_Compat_Notification = 2131755296;
    public static final int TextAppearance_Compat_Notification_Info = 2131755297;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755299;
    public static final int TextAppearance_Compat_Notification_Time = 2131755302;
    public static final int TextAppearance_Compat_Notification_Title = 2131755304;
    /**
     * The two Widget_ fields sit well above the TextAppearance_ ones, at 2131755477 and
     * 2131755478.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131755477;
    public static final int Widget_Compat_NotificationActionText = 2131755478;

    private R$style() {
    }
}
