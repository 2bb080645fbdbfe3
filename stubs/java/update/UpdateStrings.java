/* Stand-in for the app-update library (not served by the Maven registry): its texts. */
package update;

public class UpdateStrings {
    public static final String latest_version = "当前已是最新版本";
}
