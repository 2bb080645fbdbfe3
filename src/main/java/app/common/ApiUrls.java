package app.common;

import c.a.a.a.a_2;

public class ApiUrls {
    public static volatile ApiUrls instance;
    public String serverUrl = "http://reg.server.example:9000";
    public String updateUrl = "http://update.server.example:6837";
    public String registerUserUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/user/registerUser");
    public String sendSmsCodeUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/sms/getPhoneCode");
    public String userLoginUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/user/userLogin");
    public String loginByPhoneUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/sms/userLoginByPhone");
    public String chooseLoginUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/sms/chooseLogin");
    public String userOnlineUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/userQuery/userOnline");
    public String deviceListUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/device/deviceList");
    public String deviceAuthListUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/device/getDeviceAuthList");
    public String bindDeviceAuthUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/device/bindDeviceAuth");
    public String changePasswordUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/user/userChangePassword");
    public String retrievePasswordVerifyUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/user/userRetrievePasswordVerify");
    public String retrievePasswordUpdateUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/user/userRetrievePasswordUpdate");
    public String selectNewVersionUrl = a_2.a(new StringBuilder(), updateUrl, "/rocket-download/api/version/android/selectNewVersion");
    public String downloadVersionUrl = a_2.a(new StringBuilder(), updateUrl, "/rocket-download/api/version/android/download/");
    public String rocketConfigUrl = a_2.a(new StringBuilder(), serverUrl, "/rocket/api/config/rocketConfig");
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
