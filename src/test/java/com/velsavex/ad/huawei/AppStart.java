/*
 * Starts the config server on port 18090 with stubs/config-data, then boots WelComeActivity under
 * Robolectric and prints what happens: the application class, the launched activity, the remote
 * ad_mode flag once it arrives, the texts on screen and in any showing dialog, and every activity
 * it starts.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velsavex.Local.LocalTools;
import com.velsavex.jni.MyApplication;
import com.velsavex.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // Unlike TestSupport.startServer, no BindException is caught here, so a server already
        // bound to 18090 in this JVM stops the run.
        ConfigServer.start(18090, Paths.get("stubs/config-data"));
        System.out.println("started: " + MyApplication.myApplication.getClass().getName() + " (application)");
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        System.out.println("started: " + welcome.getClass().getName());
        // waitFor returns quietly after 3000 ms even if the flag never turns true, so the next
        // line may print false.
        TestSupport.waitFor(() -> LocalTools.getLocalDataBool("is_open_model"), 3000);
        System.out.println("remote config: ad_mode open = " + LocalTools.getLocalDataBool("is_open_model"));
        System.out.println("--- screen ---");
        print(welcome.getWindow().getDecorView());
        View dialog = TestSupport.dialogView();
        if (dialog != null) {
            System.out.println("--- dialog ---");
            print(dialog);
        }
        // Each getNextStartedActivity call removes one queued intent, so this drains the queue and
        // stops at null.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
    }

    /** Prints the texts shown under root. */
    private static void print(View root) {
        // views skips views that are not VISIBLE, with their whole subtree, and empty texts are
        // dropped below.
        for (TextView text : TestSupport.views(root, TextView.class)) {
            if (text.getText().length() > 0) System.out.println(text.getText());
        }
    }
}
