/* Stand-in for the app-update library (not served by the Maven registry): its own update dialog. */
package update.dialog;

import android.app.Dialog;
import android.content.Context;

public class UpdateVersionDialog extends Dialog {

    public UpdateVersionDialog(Context context) {
        super(context);
    }
}
