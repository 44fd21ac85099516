/*
 * Runtime permission helpers for Activities. Checks use the application context, and requests go
 * through ActivityCompat. A permission the system says needs a rationale is explained in a dialog
 * whose button opens this app's settings page instead of asking again. Request and settings
 * results return to the calling Activity under the given request code. getDeniedPermissions
 * filters a list, PERMISSIONS by default, down to those still missing.
 */
package com.garreza.yue.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garreza.yue.R;
import com.garreza.yue.application.MyApplication;
import com.garreza.yue.uiwidget.MYAlertDialog;
import com.mia.commons.device.AppStrings;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * Default set checked by getDeniedPermissions() with no arguments.
     */
    public static String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CONTACTS"};

    public PermissionUtils() {
    }

    public static void requestCamera(Activity activity) {
        // Camera and storage requests use the same request code.
        requestPermission(activity, "android.permission.CAMERA", 10086);
    }

    public static void requestStoragePermission(Activity activity) {
        requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 10086);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if(activity != null) {
            // When a rationale is due, the explanation dialog is shown, which leads to app
            // settings; otherwise the system prompt is requested. A null activity does nothing.
            if(shouldShowRationale(activity, permission)) {
                showPermissionDialog(activity, permission, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }

        }
    }

    public static boolean hasCameraPermission() {
        return hasPermission("android.permission.CAMERA");
    }

    public static boolean hasStoragePermission() {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void showPermissionDialog(final Activity activity, String permission, final int requestCode) {
        MYAlertDialog alertDialog = new MYAlertDialog(activity);
        // Maps the permission to a label for the message. Both location permissions share one
        // label, and any permission not listed gets an empty label.
        permission = "android.permission.READ_PHONE_STATE".equals(permission)?"电话权限":("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)?"手机存储权限":("android.permission.CAMERA".equals(permission)?"相机权限":("android.permission.RECORD_AUDIO".equals(permission)?"录音权限":("android.permission.ACCESS_FINE_LOCATION".equals(permission)?"位置信息权限":("android.permission.ACCESS_COARSE_LOCATION".equals(permission)?"位置信息权限":("android.permission.READ_CONTACTS".equals(permission)?"读取联系人权限":""))))));
        alertDialog.setTitle("权限说明");
        // The label fills the placeholder in permission_instruction.
        alertDialog.setMessage(AppStrings.getString(R.string.permission_instruction, new Object[]{permission}));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The requestCode given here comes back in onActivityResult when the user returns
                // from settings.
                PermissionUtils.openAppSettings(activity, requestCode);
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        String packageScheme = "package";
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package: URI with this app's id selects this app's details page.
        intent.setData(Uri.fromParts(packageScheme, activity.getPackageName(), null));

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the general settings screen. An exception from this second call is not
            // caught.
            activity.startActivityForResult(new Intent("android.settings.SETTINGS"), requestCode);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike requestPermission, asks for all the given permissions at once with no rationale
        // check.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean hasPermission(String permission) {
        // The check uses the application context, so no Activity is needed.
        return ContextCompat.checkSelfPermission(MyApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] getDeniedPermissions() {
        return getDeniedPermissions(PERMISSIONS);
    }

    public static String[] getDeniedPermissions(String[] permissions) {
        ArrayList deniedPermissions = new ArrayList();

        for (String permission : permissions) {
            if(!hasPermission(permission)) {
                deniedPermissions.add(permission);
            }
        }

        // Returns null, not an empty array, when every permission is granted. Example: with
        // storage granted and the other three of PERMISSIONS missing, it returns those three.
        if(deniedPermissions.isEmpty()) {
            return null;
        } else {
            String[] deniedPermissionsArray = new String[deniedPermissions.size()];
            return (String[])deniedPermissions.toArray(deniedPermissionsArray);
        }
    }
}
