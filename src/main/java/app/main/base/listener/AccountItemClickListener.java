/*
 * Handles a tap in the password-retrieval account chooser. It fills the form's username and
 * nickname from the row at that position in accountList, swaps layout2 for layout1 and closes the
 * popup.
 */
package app.main.base.listener;

import android.view.View;
import android.widget.AdapterView;

import app.model.ResolutionItem;

import com.zq.ysyk.ui.RetrievePasswordActivity;

/**
 * Shows the account picked in the chooser popup in the new-password form.
 */
public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final RetrievePasswordActivity activity;

    public AccountItemClickListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolutionItem item = activity.accountList.get(position);
        activity.tv_username.setText(item.getValue());
        activity.tv_nickname.setText(item.getName());
        // Hiding layout2 before showing layout1 keeps only the new-password form on screen.
        activity.layout2.setVisibility(View.GONE);
        activity.layout1.setVisibility(View.VISIBLE);
        activity.popupWindow.dismiss();
    }
}
