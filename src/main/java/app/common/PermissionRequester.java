/*
 * Asks for permission to read and write storage and to use the camera, from a FragmentActivity
 * through RxPermissions, and then notifies the caller through its Handler. One shared instance is
 * created lazily with double-checked locking. The Boolean emitted by ensure is ignored, so the
 * empty Message tells the handler only that the request finished, not whether it was granted.
 */
package app.common;

import android.Manifest;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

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
        RxPermissions reqPermission = new RxPermissions(activity);
        // Observable.just(TRIGGER) emits once, so composing it with ensure starts exactly one
        // permission request for the whole array.
        Observable.just(RxPermissions.TRIGGER).compose(reqPermission.ensure(permissions)).subscribe(aBoolean -> {
            handler.sendMessage(new Message());
        });
    }

}
