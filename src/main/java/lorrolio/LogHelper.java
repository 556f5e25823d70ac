/*
 * log takes a message and returns at once when it is empty.
 */
package lorrolio;

import android.text.TextUtils;

public class LogHelper {
    public static void log(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
    }
}
