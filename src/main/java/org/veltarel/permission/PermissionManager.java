/*
 * Checks and requests Android runtime permissions through a builder chain: with gives an Options,
 * runtime gives a Request that collects permission names and the two callbacks, and start settles
 * it. start checks each permission against the context, and when all are held, deliver runs at
 * once with an empty denied list. With a FragmentActivity, a RequestFragment is added that holds
 * the Request and the missing names. It asks the system when created, hands the denied names back
 * to deliver and removes itself. Setting opens the app's settings page, and getFileUri builds Uris
 * other apps can use.
 */
package org.veltarel.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: PermissionManager.with(context).runtime().permission(...).onGranted(..).onDenied(..)
 * .start(). Permissions already held are granted at once; the others are asked for through a headless fragment
 * of the FragmentActivity. Without one, they count as denied.
 */
public class PermissionManager {

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * Returns true on an empty list and false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A content Uri for the file that other apps (camera, cropper) may write and read. */
    public static Uri getFileUri(Context context, File file) {
        // Before Android N the plain file Uri is returned. From N on, the authority is the package
        // name plus ".fileprovider", which must match a FileProvider declared for the app, or
        // getUriForFile throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static class Options {

        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Request runtime() {
            return new Request(context);
        }
    }

    /** Opens this app's page of the system settings. */
    public static class Setting {

        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        public void startForResult(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Only an Activity can get the result back in onActivityResult under requestCode.
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static class Request {

        private final Context context;
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Setting setting() {
            return new Setting(context);
        }

        public Request permission(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        /**
         * Each group goes as one String[] to the varargs overload above, so groups are flattened
         * in order and duplicates are kept.
         */
        public Request permission(String[]... groups) {
            for (String[] group : groups) {
                permission(group);
            }
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // With nothing missing, deliver gets an empty list and calls onGranted with every
            // requested permission, which also covers a Request with no permissions at all.
            if (missing.isEmpty()) {
                deliver(new ArrayList<String>());
            } else if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                RequestFragment fragment = new RequestFragment();
                fragment.request = this;
                fragment.missing = missing.toArray(new String[0]);
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state; the fragment has no view and is found only by its tag.
                manager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
            } else {
                // With no FragmentActivity to host the fragment, the missing permissions are
                // reported as denied without asking.
                deliver(missing);
            }
        }

        /** Calls onGranted when nothing is denied, else onDenied with the denied permissions. */
        void deliver(List<String> deniedPermissions) {
            if (deniedPermissions.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(deniedPermissions);
            }
        }
    }

    /** Asks for the missing permissions once it is attached, hands the answer back and removes itself. */
    public static class RequestFragment extends Fragment {

        Request request;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // request and missing are plain fields that are not saved, so a fragment the system
            // recreates has a null request; it only removes itself and calls nobody back.
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is always 1, and onRequestPermissionsResult does not check it.
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // An empty result array means the request was interrupted, so every missing permission
            // counts as denied.
            if (permissions.length == 0) {
                denied.addAll(Arrays.asList(missing));
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // The fragment is removed before the answer is delivered; onDenied gets only the
            // denied names, while onGranted gets the full requested list.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver(denied);
        }
    }
}
