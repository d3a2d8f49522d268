/*
 * Stand-in for RxPermissions 0.12 (com.tbruyelle.rxpermissions3, not served by Maven): asks for
 * runtime permissions through Android's permission API. request(...) emits true at once when every
 * permission is already granted; otherwise it asks (through a headless fragment) and emits whether
 * all were granted once the answer comes back.
 */
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private FragmentManager fragmentManager() {
        return activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all) {
                return Observable.just(true);
            }
            FragmentManager fm = fragmentManager();
            RequestFragment requester = (RequestFragment) fm.findFragmentByTag(TAG);
            if (requester == null) {
                requester = new RequestFragment();
                fm.beginTransaction().add(requester, TAG).commitNow();
            }
            return requester.ask(permissions);
        });
    }

    /** Headless fragment that asks and hands the answer to the waiting subject. */
    public static class RequestFragment extends Fragment {
        /**
         * The waiting subjects live only in this fragment instance, which, unlike the library's
         * fragment, does not call setRetainInstance, so it is not kept across a configuration
         * change.
         */
        private final Map<Integer, PublishSubject<Boolean>> waiting = new HashMap<>();
        private int nextCode = 42;

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            // Each request gets its own code (42, 43, … kept within 0 to 255), so requests that
            // overlap get separate answers; the library asks every time with the one code 42 and
            // matches answers by permission name.
            int code = nextCode++ & 0xFF;
            waiting.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PublishSubject<Boolean> subject = waiting.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(all);
            subject.onComplete();
        }
    }
}
