/*
 * Runs a 60-second countdown on a button. run sleeps for one second per step, so it must run on a
 * background thread while each label update is posted to the main looper through handler. When the
 * count reaches zero it posts CountdownEndTask and resets to 60, so the same task can be run
 * again.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.zq.ysyk.R;

public class CountdownTask implements Runnable {

    public int secondsLeft = 60;

    public Button button;
    public Handler handler;

    public CountdownTask(Button button) {
        this.button = button;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        while (secondsLeft > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (button == null) {
                        return;
                    }
                    button.setBackgroundResource(R.drawable.view_button_g);
                    button.setClickable(false);
                    // The posted runnable reads secondsLeft when it executes on the main thread,
                    // not when it was posted.
                    button.setText(secondsLeft + "");
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            secondsLeft--;
        }
        handler.post(new CountdownEndTask(this));
        // The reset happens after the end task is posted, so a later run starts again from 60
        // instead of ending at once.
        secondsLeft = 60;
    }

}
