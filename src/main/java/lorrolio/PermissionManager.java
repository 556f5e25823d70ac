/*
 * Checks, requests and dispatches Android runtime permissions through one lazily created instance.
 * requestPermissionsWithCallback stores the callback under its request code in a shared
 * SparseArray before asking the system. The host activity must pass its own
 * onRequestPermissionsResult call to this manager's method of the same name. That method looks up
 * the callback by request code and sorts the results into granted, denied and
 * denied-without-rationale lists.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile PermissionManager instance;

    /**
     * Callbacks keyed by request code, shared by every caller and created on first registration.
     */
    private static volatile SparseArray<PermissionCallback> callbacks;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Double-checked lazy creation under the class lock; the array starts with capacity 1 and
     * grows as codes are added.
     */
    private static SparseArray<PermissionCallback> getCallbacks() {
        if (callbacks == null) {
            synchronized (PermissionManager.class) {
                if (callbacks == null) {
                    callbacks = new SparseArray<>(1);
                }
            }
        }
        return callbacks;
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. Otherwise it stops at
     * the first permission not granted; an empty argument list returns true.
     */
    protected boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        for (String permission : permissions) {
            boolean result = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses request code 0, which onRequestPermissionsResult ignores, so no callback fires for this
     * request.
     */
    protected void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    protected void requestPermissionsWithCallback(
            Activity activity,
            int requestCode,
            PermissionCallback callback,
            String... permissions
    ) {
        // Only code 0 with a null callback skips registration. SparseArray.append behaves like put
        // when the code is already present, so a second registration replaces the first.
        if (requestCode == 0 && callback == null) {
            // no callback
        } else {
            getCallbacks().append(requestCode, callback);
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    protected boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode == 0) {
            return;
        }
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        if (permissions.length <= 0) {
            return;
        }
        // A null result array is treated as a dismissal of every requested permission;
        // onPermissionsDismiss runs only when onDismissAsk returns false.
        if (grantResults == null) {
            if (!callback.onDismissAsk(requestCode, Arrays.asList(permissions))) {
                callback.onPermissionsDismiss(requestCode, Arrays.asList(permissions));
            }
            return;
        } else if (grantResults.length < permissions.length) {
            return;
        }

        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a denial, a false rationale flag is what marks the permission as denied
                // for good.
                boolean showRationale = shouldShowRationale(activity, permission);
                if (!showRationale) {
                    deniedForever.add(permission);
                }
            }
        }

        // Example: CAMERA is granted and RECORD_AUDIO is denied with no rationale. onDismissAsk
        // gets [RECORD_AUDIO]. If it returns false, onPermissionsDismiss also gets [RECORD_AUDIO].
        // onPermissionsAccess is skipped because only 1 of 2 permissions was granted.
        boolean isDismiss = false;
        if (!deniedForever.isEmpty()) {
            isDismiss = callback.onDismissAsk(requestCode, deniedForever);
        }
        if (!isDismiss) {
            if (!denied.isEmpty()) {
                callback.onPermissionsDismiss(requestCode, denied);
            }
        }

        // onPermissionsAccess runs only when every requested permission was granted.
        if (!granted.isEmpty() && granted.size() == permissions.length) {
            callback.onPermissionsAccess(requestCode);
        }
    }
}
