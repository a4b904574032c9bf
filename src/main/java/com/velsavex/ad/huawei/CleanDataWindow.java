/*
 * Shows a non-cancelable confirm dialog on the given activity. Confirming wipes every
 * SharedPreferences file and the contents of the files and cache directories, then shows a toast.
 * Either button dismisses the dialog and runs the caller's close callback. getInstance keeps one
 * window per activity, and isShow lets callers avoid opening a second dialog.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Asks whether to clear the app's data (its SharedPreferences, files and cache) and does it.
 */
public class CleanDataWindow {
    private static CleanDataWindow instance;
    private final Activity mActivity;
    private AlertDialog dialog;

    public interface CleanDataCloseCallBack {
        void closeCallBack();
    }

    private CleanDataWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * A new window is made when none exists or when the activity differs, so a window never keeps
     * using an earlier activity after a switch.
     */
    public static CleanDataWindow getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new CleanDataWindow(activity);
        }
        return instance;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void showWindow(CleanDataCloseCallBack callBack) {
        dialog = new AlertDialog.Builder(mActivity)
                .setTitle("清除数据")
                .setMessage("确定要清除本应用的全部数据吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (d, which) -> {
                    cleanData();
                    Toast.makeText(mActivity, "数据已清除", Toast.LENGTH_SHORT).show();
                    close(callBack);
                })
                .setNegativeButton("取消", (d, which) -> close(callBack))
                .show();
    }

    private void close(CleanDataCloseCallBack callBack) {
        dialog.dismiss();
        callBack.closeCallBack();
    }

    private void cleanData() {
        File[] prefs = new File(mActivity.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (prefs != null) {
            for (File file : prefs) {
                // Strips a trailing ".xml" to get the preferences name, e.g. "local_data.xml"
                // becomes "local_data". commit() clears each file synchronously before the
                // directories are deleted.
                String name = file.getName().replaceFirst("\\.xml$", "");
                mActivity.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        deleteChildren(mActivity.getFilesDir());
        deleteChildren(mActivity.getCacheDir());
    }

    private void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Children are deleted first because File.delete only removes empty directories. On a
            // plain file listFiles returns null, which ends the recursion.
            deleteChildren(file);
            file.delete();
        }
    }
}
