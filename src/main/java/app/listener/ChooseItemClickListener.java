/*
 * Handles a tap in the login account chooser: it closes the popup and signs in with the value at
 * that position in chooseList, so that list must hold the rows in the popup's order.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zq.ysyk.ui.LoginActivity;

/**
 * Signs in with the account picked in the chooser popup.
 */
public class ChooseItemClickListener implements AdapterView.OnItemClickListener {
    public final LoginActivity activity;

    public ChooseItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.chooseWindow.dismiss();
        activity.requestLogin(activity.chooseList.get(position).getValue());
    }
}
