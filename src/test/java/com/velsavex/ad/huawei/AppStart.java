package com.velsavex.ad.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test run): the config server stand-in, then the app from its launcher,
 * printing what the screen shows and each activity that is started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ConfigServer.start(18090, Paths.get("stubs/config-data"));
        System.out.println("started: " + MyApplicationName() + " (application)");
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        System.out.println("started: " + welcome.getClass().getName());
        TestSupport.waitFor(() -> welcome.getSharedPreferences("local_data", 0).contains("is_open_model"), 3000);
        System.out.println("remote config: ad_mode open = " + com.velsavex.Local.LocalTools.getLocalDataBool("is_open_model"));
        System.out.println("--- screen ---");
        print(welcome.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView());
        }
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
    }

    private static String MyApplicationName() {
        return com.velsavex.jni.MyApplication.myApplication.getClass().getName();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
