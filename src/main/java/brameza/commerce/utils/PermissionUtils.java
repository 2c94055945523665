/*
 * Reports whether the camera permission is granted by asking the package manager about the package
 * named in the call.
 */
package brameza.commerce.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import brameza.commerce.application.XuePayApplication;

public   class  PermissionUtils {
    public static boolean hasCameraPermission() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    private static boolean isPermissionGranted(String permission) {

        // checkPermission answers for the given package string, not for getPackageName(). It
        // returns PERMISSION_GRANTED or PERMISSION_DENIED.
        int perm = XuePayApplication.getInstance().getApplicationContext().getPackageManager().checkPermission(
                permission,
                "com.example.campuspay");
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
