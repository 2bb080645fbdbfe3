/*
 * Holds the FileProvider authority as a static setting and reads the MAC address reported for the
 * current Wi-Fi connection.
 */
package app.lib.system.device;

import android.content.Context;
import android.net.wifi.WifiManager;

public class DeviceUtil {
    /** FileProvider 授权，供安装下载的 apk 使用 */
    public static String fileProviderAuthority;

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
