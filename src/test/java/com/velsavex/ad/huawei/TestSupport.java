package com.velsavex.ad.huawei;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.jni.JNIHelper;
import com.velsavex.server.ConfigServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the config server, the main looper, dialogs and views on screen. */
public class TestSupport {
    /** Starts the config server stand-in on the port of the shipped config_url, once. */
    public static void startServer() throws Exception {
        try {
            ConfigServer.start(18090, Paths.get("stubs/config-data"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
        }
    }

    /**
     * Fresh local config, no ad container left over from an earlier test's activity, and no
     * "fast click" left over from an earlier test's showVideo (both are static).
     */
    public static void reset() throws Exception {
        JNIHelper.localConfig = null;
        allowClick();
        for (Class<?> type : new Class<?>[]{NativeIntersititialAd.class, LaunchNativeInterAd.class}) {
            Field container = type.getDeclaredField("rootContainer");
            container.setAccessible(true);
            container.set(null, null);
        }
    }

    /** Forgets the last showVideo call, so the next one is not a "fast click". */
    public static void allowClick() throws Exception {
        Field lastClick = HuaweiAd.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** Puts the keys of a JSON object into the local config. */
    public static void config(String json) throws Exception {
        JNIHelper.isLocalConfigKey("");
        JSONObject values = new JSONObject(json);
        for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JNIHelper.localConfig.put(key, values.get(key));
        }
    }

    /** Runs the main looper until a condition holds (for work that finishes on other threads). */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets ms of main-looper time pass. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The shown views of a type under root. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
