/*
 * Stand-in for the RxPermissions library (not served by the Maven registry): just the members the
 * app calls. It checks the permissions, asks for the missing ones through a headless fragment and
 * emits whether all were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    public static final Object TRIGGER = new Object();
    public final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(trigger -> request(permissions));
    }

    public Observable<Boolean> request(String[] permissions) {
        // With an empty permission list this stub emits true, whereas RxPermissions throws
        // IllegalArgumentException when it is given no permission.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        // Each request adds a new headless fragment and never removes it, whereas RxPermissions
        // looks up one fragment by tag and reuses it.
        PermissionsFragment fragment = new PermissionsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitNow();
        fragment.requestPermissions(permissions, 42);
        return fragment.result;
    }

    public static class PermissionsFragment extends Fragment {
        public final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
        }
    }
}
