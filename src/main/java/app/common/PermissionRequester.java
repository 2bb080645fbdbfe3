package app.common;

import android.Manifest;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import e.a.b_2;

public class PermissionRequester {
    public static volatile PermissionRequester instance;
    public final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(FragmentActivity activity, Handler handler) {
        c.d.a.e_2 reqPermission = new c.d.a.e_2(activity);
        b_2.b(c.d.a.e_2.b).a(new c.d.a.d_2(reqPermission, permissions)).a(aBoolean -> {
            handler.sendMessage(new Message());
        });
    }

}
