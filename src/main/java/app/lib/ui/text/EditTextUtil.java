/*
 * Form-check helper: a field holding only spaces measures zero.
 */
package app.lib.ui.text;

import android.widget.EditText;

public class EditTextUtil {

    /** 去掉首尾空格后的长度 */
    public static int getTextLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }
}
