// Stand-in for the cloud-game SDK's internal DeviceInfo: the device id is ANDROID_ID.
package cloud.player.sdk.internal.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
