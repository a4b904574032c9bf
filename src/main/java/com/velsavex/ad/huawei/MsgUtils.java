/*
 * A single shared instance builds the dialog on the activity's UI thread, so showMsg can be called
 * from any thread. The callback runs after the only button dismisses the dialog.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message in a dialog with one button that the user has to press.
 */
public class MsgUtils {
    private static final MsgUtils instance = new MsgUtils();

    public interface MessageAlertInterface {
        void onMessageAlertCloseListener();
    }

    public static MsgUtils getInstance() {
        return instance;
    }

    public void showMsg(Activity activity, String msg, MessageAlertInterface alertInterface) {
        // With setCancelable(false), back presses and outside taps do not close the dialog, so the
        // callback is reached only through the button.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    alertInterface.onMessageAlertCloseListener();
                })
                .show());
    }
}
