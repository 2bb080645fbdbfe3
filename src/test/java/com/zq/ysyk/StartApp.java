package com.zq.ysyk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README): launches the manifest's launcher activity with the backend stand-in
 * running, allows the permissions it asks for, follows the screens until the app settles, prints
 * the screen it is on and saves it as target/screen.png. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startBackend();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.zq.ysyk");
        Activity screen = Screens.open(Class.forName(pm.resolveActivity(launch, 0).activityInfo.name).asSubclass(Activity.class), launch);
        Screens.grantPermissions(screen);
        for (Activity next; (next = Screens.follow(5000)) != null; ) {
            screen = next;
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + Screens.visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: target/screen.png");
    }
}
