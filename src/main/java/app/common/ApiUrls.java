/*
 * Holds the server endpoint addresses in one shared instance that is created lazily. Field
 * initializers run in declaration order, so each endpoint is built by joining serverUrl or
 * updateUrl as they stand at construction. Assigning serverUrl afterwards does not change the URLs
 * already derived from it. getInstance uses double-checked locking over a volatile field, so
 * concurrent first calls create only one instance.
 */
package app.common;

public class ApiUrls {
    public static volatile ApiUrls instance;
    public String serverUrl = "http://reg.server.example:9000";
    public String updateUrl = "http://update.server.example:6837";
    public String registerUserUrl = serverUrl + "/rocket/api/user/registerUser";
    public String sendSmsCodeUrl = serverUrl + "/rocket/api/sms/getPhoneCode";
    public String userLoginUrl = serverUrl + "/rocket/api/user/userLogin";
    public String loginByPhoneUrl = serverUrl + "/rocket/api/sms/userLoginByPhone";
    public String chooseLoginUrl = serverUrl + "/rocket/api/sms/chooseLogin";
    public String userOnlineUrl = serverUrl + "/rocket/api/userQuery/userOnline";
    public String deviceListUrl = serverUrl + "/rocket/api/device/deviceList";
    public String deviceAuthListUrl = serverUrl + "/rocket/api/device/getDeviceAuthList";
    public String bindDeviceAuthUrl = serverUrl + "/rocket/api/device/bindDeviceAuth";
    public String changePasswordUrl = serverUrl + "/rocket/api/user/userChangePassword";
    public String retrievePasswordVerifyUrl = serverUrl + "/rocket/api/user/userRetrievePasswordVerify";
    public String retrievePasswordUpdateUrl = serverUrl + "/rocket/api/user/userRetrievePasswordUpdate";
    /**
     * Built on updateUrl, the second host, not on serverUrl.
     */
    public String selectNewVersionUrl = updateUrl + "/rocket-download/api/version/android/selectNewVersion";
    /**
     * Unlike the other endpoints it ends with a slash, so whatever is appended to it follows
     * directly.
     */
    public String downloadVersionUrl = updateUrl + "/rocket-download/api/version/android/download/";
    public String rocketConfigUrl = serverUrl + "/rocket/api/config/rocketConfig";
    /**
     * A complete literal that is not derived from either base URL.
     */
    public String apkDownloadUrl = "http://download.server.example:57626/app-version/app.apk";

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }
}
