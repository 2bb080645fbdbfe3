/*
 * Carries one update offer: app and apk names, installed and offered versions, the upgrade note
 * and the apk address.
 */
package app.model;

public class AppUpdateInfo {
    public String appName;
    public String apkName;
    public String appVersion;
    public String updateVersion;
    public String upgradeInfo;
    public String apkUrl;
    /**
     * Not set by the constructor; stays null until assigned.
     */
    public String downloadUrl;

    public AppUpdateInfo(String appName, String apkName, String appVersion, String updateVersion, String upgradeInfo, String apkUrl) {
        this.appName = appName;
        this.apkName = apkName;
        this.appVersion = appVersion;
        this.updateVersion = updateVersion;
        this.upgradeInfo = upgradeInfo;
        this.apkUrl = apkUrl;
    }
}
