package com.ixvanex.smartcommunity.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * True when the dotted version is newer than the installed versionName, part by part as
     * numbers: "1.10" is newer than "1.9", and a missing part counts as 0.
     */
    public static boolean appCanUpdate(Context context, String version) {
        try {
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String[] newParts = version.split("\\.");
            String[] oldParts = current.split("\\.");
            for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
                // A part that is not a number throws NumberFormatException, which is not caught
                // here. For example "1.2.0" against "1.2" compares equal, so the result is false.
                int n = i < newParts.length ? Integer.parseInt(newParts[i].trim()) : 0;
                int o = i < oldParts.length ? Integer.parseInt(oldParts[i].trim()) : 0;
                if (n != o) {
                    return n > o;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Equal versions and a failed package lookup both give false.
        return false;
    }
}
