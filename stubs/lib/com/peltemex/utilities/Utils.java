// Stand-in for the app maker's own utilities library (com.peltemex.utilities), which is not served:
// the runtime-permission helpers the app calls, a small replacement written from its calls.
package com.peltemex.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    public static class PermissionUtils {

        /** True when every one of the permissions is granted. */
        public static boolean checkPermissions(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
            return true;
        }

        /** Asks the system for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
        public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
            activity.requestPermissions(permissions, requestCode);
        }

        /** True when there are results and every one is a grant. */
        public static boolean verifyPermissions(int[] grantResults) {
            if (grantResults.length == 0)
                return false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
            return true;
        }
    }
}
