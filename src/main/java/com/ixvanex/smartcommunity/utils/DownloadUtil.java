/*
 * Downloads an APK with HttpURLConnection into a fixed file and hands it to the package installer.
 * The download runs on the caller's thread, so a caller on the main thread would block it. The
 * outcome is posted to the main looper, where the waiting dialog is closed whether the download
 * worked or failed.
 */
package com.ixvanex.smartcommunity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.view.WaitingDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本
 */
public class DownloadUtil {

    /**
     * Blocks the calling thread while it saves the body of url to DOWNLOAD_PATH + APK_NAME. Then,
     * on the main thread, it dismisses dlg and opens the installer, or shows the network error.
     */
    public static void downloadAPK(final Context context, String url, final WaitingDlg dlg) {
        final File apk = new File(Constants.DOWNLOAD_PATH, Constants.APK_NAME);
        boolean saved = false;
        try {
            // The mkdirs result is ignored; if the folder still cannot be made, FileOutputStream
            // throws an IOException and the error path runs.
            apk.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            // Copies in 8 KB chunks. read returns -1 only at the end of the body, and writing just
            // n bytes keeps a short last read from adding stale buffer bytes.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            // Set only after every step has passed, so any IOException leaves it false and the
            // error toast is shown.
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final boolean ok = saved;
        // The dialog and the toast must be handled on the main thread, so the result is posted
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dlg.dismiss();
                if (ok) {
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    ToastUtil.showToast(context, R.string.request_network_error_msg);
                }
            }
        });
    }
}
