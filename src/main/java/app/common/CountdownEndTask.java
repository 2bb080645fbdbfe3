/*
 * Posted to the main thread when a CountdownTask finishes, it gives the shared button its blue
 * background, makes it clickable and sets the "获取验证码" label again, and does nothing if the button
 * is null.
 */
package app.common;

import android.widget.Button;

import com.zq.ysyk.R;

public class CountdownEndTask implements Runnable {
    public final CountdownTask countdown;

    public CountdownEndTask(CountdownTask countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (countdown.button == null) {
            return;
        }
        countdown.button.setBackgroundResource(R.drawable.b_blue);
        countdown.button.setClickable(true);
        countdown.button.setText("获取验证码");
    }
}
