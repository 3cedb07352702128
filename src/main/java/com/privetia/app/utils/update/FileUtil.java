package com.privetia.app.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Where the update package is kept, and the install step. Installing hands the package to the
 * system installer; where no installer answers (as on this host) the user is told where it is.
 */
public class FileUtil {

    private static final String APK_NAME = "update.apk";

    public static String getApkfilePath(Context context) {
        return new File(apkDir(context), APK_NAME).getAbsolutePath();
    }

    public static void initApkDir(Context context) {
        File dir = apkDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void createApkFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static void installFuction(Context context) {
        File apk = new File(getApkfilePath(context));
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Since Android 7 a file: link may not leave the app; the installer gets a content: link.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context, "安装包已下载：" + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    /** The install button of the update dialog; a forced update ("1") keeps the dialog open. */
    public static void installFuction(final Context context, TextView button, final Dialog dialog, final String force) {
        button.setOnClickListener(v -> {
            if (!"1".equals(force) && dialog != null) {
                dialog.dismiss();
            }
            installFuction(context);
        });
    }

    private static File apkDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "apk");
    }
}
