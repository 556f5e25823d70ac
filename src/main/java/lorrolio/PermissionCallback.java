/*
 * Base for permission results: every default hook passes a message to LogHelper.log, and
 * onDismissAsk answers false unless overridden. The two hooks that take perms call its toString,
 * so a null list throws.
 */
package lorrolio;

import java.util.List;

public abstract class PermissionCallback {

    public void onPermissionsAccess(int requestCode) {
        LogHelper.log("onPermissionsAccess：code =" + requestCode);
    }

    public void onPermissionsDismiss(int requestCode, List<String> perms) {
        LogHelper.log("onPermissionsDismiss：code =" + requestCode + " " + perms.toString());
    }

    public boolean onDismissAsk(int requestCode, List<String> perms) {
        LogHelper.log("onDismissAsk：code =" + requestCode + " " + perms.toString());
        return false;
    }
}
