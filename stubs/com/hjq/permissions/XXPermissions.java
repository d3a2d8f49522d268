/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served by Maven): asks for permissions
 * through Android's permission API and answers through OnPermissionCallback. Permissions already
 * granted are answered at once. MANAGE_EXTERNAL_STORAGE is the all-files access of Android 11+
 * (Environment.isExternalStorageManager, asked for on its settings page); below Android 11 it
 * stands for the storage permissions.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private static final String TAG = "XXPermissions";
    private static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only an Activity is taken here, while the library also offers with for a Context or a
     * Fragment.
     */
    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    private static boolean isAllFilesAccess(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30;
    }

    /** The runtime permissions a requested one stands for on this Android version. */
    private static List<String> runtimeOf(String permission) {
        List<String> list = new ArrayList<>();
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < 30) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (!isAllFilesAccess(permission)) {
            list.add(permission);
        }
        return list;
    }

    static boolean isGranted(Activity activity, String permission) {
        if (isAllFilesAccess(permission)) {
            return Environment.isExternalStorageManager();
        }
        for (String p : runtimeOf(permission)) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static void answer(Activity activity, List<String> requested, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : requested) {
            (isGranted(activity, p) ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                for (String r : runtimeOf(p)) {
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, r);
                }
            }
            callback.onDenied(denied, never);
        }
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                missing.add(p);
            }
        }
        // With an Activity that is not a FragmentActivity, this stub asks nothing and answers at
        // once from the current grants, unlike the library, which asks from any Activity.
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            answer(activity, permissions, callback);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment requester = new RequestFragment();
        requester.requested = new ArrayList<>(permissions);
        requester.missing = missing;
        requester.callback = callback;
        fm.beginTransaction().add(requester, TAG).commitNow();
        requester.ask();
    }

    /** Headless fragment that asks (dialog or settings page) and answers when it comes back. */
    public static class RequestFragment extends Fragment {
        List<String> requested;
        List<String> missing;
        OnPermissionCallback callback;

        void ask() {
            for (String p : missing) {
                if (isAllFilesAccess(p)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                    // Returning here means that runtime permissions missing alongside all-files
                    // access are never asked in this stub; the answer after the settings page
                    // reports them as they stand, whereas the library goes on to ask them.
                    return;
                }
            }
            List<String> runtime = new ArrayList<>();
            for (String p : missing) {
                runtime.addAll(runtimeOf(p));
            }
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }

        private void finish() {
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(activity, requested, callback);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode == REQUEST_CODE) {
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finish();
            }
        }
    }
}
