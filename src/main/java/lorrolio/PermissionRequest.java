package lorrolio;

import android.app.Activity;
import android.content.Context;

/**
 * Builder for a permission request; requestCode is passed unchanged to the callback and to
 * PermissionManager.
 */
public class PermissionRequest {

    private int requestCode = 1;
    
    private PermissionCallback callback = null;
    private Activity activity = null;

    private String[] permissions = null;

    protected PermissionRequest() {

    }
    
    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    protected Activity getContext() {
        return activity;
    }
    
    public void setResult(PermissionCallback callback) {
        this.callback = callback;
    }

    public PermissionRequest withCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionRequest withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        return PermissionManager.getInstance().hasPermissions(context, permissions);
    }

    /**
     * Without a callback, the request goes out only if a permission is missing, and activity and
     * permissions are not stored. With a callback, granted permissions call
     * onPermissionsAccess(requestCode) at once without storing them.
     */
    public void requestPermissions(Activity activity, String... permissions) {
        if(callback == null) {
            if(hasPermissions(activity, permissions)) return;
            PermissionManager.getInstance().requestPermissions(activity, permissions);
            return;
        }

        if(hasPermissions(activity, permissions)) {
            callback.onPermissionsAccess(requestCode);
            return;
        }
        
        this.activity = activity;
        this.permissions = permissions;
        PermissionManager.getInstance().requestPermissionsWithCallback(activity, requestCode, callback, this.permissions);
    }

    /**
     * Repeats the request with the stored activity and permissions. Does nothing if either is
     * null.
     */
    public void retry() {
        if(activity == null) return;
        if(permissions == null) return;

        requestPermissions(activity, permissions);
    }
}
