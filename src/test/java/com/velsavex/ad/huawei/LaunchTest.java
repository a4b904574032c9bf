/*
 * Walks the launch chain under Robolectric: WelComeActivity with its consent dialogs and
 * permission prompt, YsxyActivity, then SplashAdShowActivity or GameActivity, plus the WebActivity
 * agreement pages. Remote config comes from the config server on port 18090, started once per
 * class; static config and ad state are reset before each test. Time is moved by idling the main
 * looper, and started activities are read from Robolectric's queue of started intents.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.analytics.HiAnalytics;
import com.velsavex.Local.LocalTools;
import com.velsavex.game.GameActivity;
import com.velsavex.jni.JNIHelper;
import com.velsavex.jni.MyApplication;
import com.velsavex.server.ConfigServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.velsavex.ad.huawei.TestSupport.dialogView;
import static com.velsavex.ad.huawei.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screens, from the launcher to the game's main activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void server() throws Exception {
        // startServer ignores a BindException, so test classes in one JVM share the first server.
        TestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // The local config, ad containers and last click time are static and would otherwise carry
        // over between tests.
        TestSupport.reset();
    }

    /**
     * Consumes the next queued intent, so a second call returns the one after it; null when
     * nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static WelComeActivity launchWithConfig() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // waitFor gives up after 5000 ms without failing; tests that need the flag assert it
        // themselves.
        TestSupport.waitFor(() -> LocalTools.getLocalDataBool("is_open_model"), 5000);
        return welcome;
    }

    /**
     * Used where a test expects the launch to go on without any dialog click.
     */
    private static void storeConsent() {
        MyApplication.myApplication.getSharedPreferences("ysxy_config", 0).edit().putBoolean("isMarried", true).commit();
    }

    @Test
    public void firstLaunchAsksConsentAndPermissionsThenShowsSplashAndWelcome() throws Exception {
        List<String> events = HiAnalytics.getInstance(MyApplication.myApplication).events;
        // Cleared first so the final contains check only sees events from this launch.
        events.clear();
        WelComeActivity welcome = launchWithConfig();
        assertEquals("示例游戏", ((TextView) welcome.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) welcome.findViewById(R.id.app_version)).getText().toString());
        assertNotNull(((ImageView) welcome.findViewById(R.id.app_icon)).getDrawable());
        assertTrue(LocalTools.getLocalDataBool("is_open_model"));

        // Each click looks up the latest showing dialog anew, so the three buttons may sit on
        // different dialogs; the test expects a first decline to offer consent again rather than
        // end the launch.
        dialogView().findViewById(R.id.dialog_no).performClick();
        dialogView().findViewById(R.id.close_check_out).performClick();
        dialogView().findViewById(R.id.dialog_yes).performClick();
        // Accepting is expected to make exactly one permission request and show
        // request_promiss_alert while it is pending.
        assertNotNull(shadowOf(welcome).getLastRequestedPermission());
        assertEquals(1, welcome.getRequestPermissionsCount());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.request_promiss_alert).getVisibility());

        // Robolectric does not answer permission requests, so the test delivers the result itself:
        // request code 100, no permissions, no grants.
        welcome.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(View.GONE, welcome.findViewById(R.id.request_promiss_alert).getVisibility());
        // Timeline: 100 ms later logo_area is gone; 2000 ms more and YsxyActivity is started, the
        // welcome screen finishing and the splash success event logged.
        idle(100);
        assertEquals(View.GONE, welcome.findViewById(R.id.logo_area).getVisibility());
        idle(2000);
        assertEquals(YsxyActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
        assertTrue(events.contains("开屏广告-展示成功"));
    }

    @Test
    public void decliningTwiceFinishesWithoutConsent() {
        // No wait for the config: two declines must finish the activity on their own, with no
        // consent stored and nothing started.
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        dialogView().findViewById(R.id.dialog_no).performClick();
        dialogView().findViewById(R.id.dialog_no).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(welcome.getysxydata());
        assertNull(started(welcome));
    }

    @Test
    public void permissionPromptStopsAtTheServersCount() throws Exception {
        // A stored request count of 2 is expected to suppress the permission request entirely, yet
        // still reach YsxyActivity within 2000 ms.
        MyApplication.myApplication.getSharedPreferences("request_permissions_count", 0).edit().putInt("count", 2).commit();
        WelComeActivity welcome = launchWithConfig();
        dialogView().findViewById(R.id.dialog_yes).performClick();
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        idle(2000);
        assertEquals(YsxyActivity.class.getName(), started(welcome));
    }

    @Test
    public void otherReplyCodeBrokenReplyOrFailedRequestGoesStraightOnWithoutSplash() throws Exception {
        // Three failing sources: a server on an empty directory, a server whose
        // com.velsavex.ad.huawei.json is not JSON, and localhost port 1, where no server is
        // expected to listen. Each must give the same result.
        ConfigServer.start(18091, Files.createTempDirectory("no-configs"));
        Path broken = Files.createTempDirectory("broken-configs");
        Files.writeString(broken.resolve("com.velsavex.ad.huawei.json"), "not json");
        ConfigServer.start(18092, broken);
        for (String url : new String[]{"http://localhost:18091/config", "http://localhost:1/config", "http://localhost:18092/config"}) {
            // reset leaves JNIHelper.localConfig null; the getLocalConfigStr call that follows is
            // made for its side effect, so localConfig is loaded before the put.
            TestSupport.reset();
            JNIHelper.getLocalConfigStr("config_url");
            JNIHelper.localConfig.put("config_url", url);
            storeConsent();
            WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
            // The activity finishes by itself here, so the test waits for that (up to 5000 ms)
            // rather than for the flag, which must stay false.
            TestSupport.waitFor(welcome::isFinishing, 5000);
            assertEquals(YsxyActivity.class.getName(), started(welcome));
            assertFalse(LocalTools.getLocalDataBool("is_open_model"));
            assertNull(shadowOf(welcome).getLastRequestedPermission());
        }
    }

    @Test
    public void privacyPageOpensTheAgreementAndCloses() {
        // jumpType userText selects the bundled agreement page instead of the privacy page.
        Intent intent = new Intent().putExtra("jumpType", "userText");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.wv_webview);
        assertEquals("file:///android_asset/agreement.html", shadowOf(webView).getLastLoadedUrl());
        web.findViewById(R.id.closeBtnView).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void privacyPageUrlFollowsTheConfig() throws Exception {
        String[] expected = {"file:///android_asset/privacy.html", "https://policy.example/html/yozhi_hw.html", "https://p.example/yszc.html"};
        for (int i = 0; i < 3; i++) {
            // The puts are not undone between passes, so the third pass runs with both
            // show_local_privacy false and yszc_url set, and the explicit URL is expected to win.
            if (i == 1) JNIHelper.localConfig.put("show_local_privacy", false);
            if (i == 2) JNIHelper.localConfig.put("yszc_url", "https://p.example/yszc.html");
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            assertEquals(expected[i], shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void welcomeShowsConfigThenSignsInAndOpensTheGame() {
        // is_open_model is false here, so after 2100 ms the loading view is hidden and the game
        // opens directly.
        YsxyActivity ysxy = Robolectric.buildActivity(YsxyActivity.class).setup().get();
        assertEquals("著作权人：示例软件工作室", ((TextView) ysxy.findViewById(R.id.copyRight)).getText().toString());
        assertEquals("登记号：2024SR000001", ((TextView) ysxy.findViewById(R.id.registerNum)).getText().toString());
        assertEquals(R.drawable.ys_12, shadowOf(((ImageView) ysxy.findViewById(R.id.yesold)).getDrawable()).getCreatedFromResId());
        idle(2100);
        assertEquals(View.GONE, ysxy.findViewById(R.id.loading_view).getVisibility());
        assertEquals(GameActivity.class.getName(), started(ysxy));

        LocalTools.setLocalDataBool("is_open_model", true);
        // The landscape qualifier applies to activities built after it, so the second screen is
        // checked with its landscape resources and the open flag, which routes to the splash
        // screen.
        RuntimeEnvironment.setQualifiers("+land");
        YsxyActivity open = Robolectric.buildActivity(YsxyActivity.class).setup().get();
        assertEquals("著作权人：示例软件工作室", ((TextView) open.findViewById(R.id.copyRight)).getText().toString());
        idle(2100);
        assertEquals(SplashAdShowActivity.class.getName(), started(open));
    }

    @Test
    public void cleanDataWindowClearsDataAndThenContinuesTheJump() {
        LocalTools.setLocalDataBool("is_open_model", true);
        // Only created, so the clean-data click happens before the screen starts its timed jump.
        ActivityController<YsxyActivity> controller = Robolectric.buildActivity(YsxyActivity.class).create();
        YsxyActivity ysxy = controller.get();
        ysxy.findViewById(R.id.btn_cleanData).performClick();
        controller.start().resume().visible();
        idle(2100);
        // After 2100 ms nothing is started while the clean-data dialog waits for an answer.
        assertNull(started(ysxy));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming clears the flag, so the jump that follows goes to GameActivity, not the
        // splash screen.
        assertFalse(LocalTools.getLocalDataBool("is_open_model"));
        assertEquals(GameActivity.class.getName(), started(ysxy));
    }

    @Test
    public void splashScreenOpensTheGameOrOnlyFinishesWhenBackFromBackground() {
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // Without extras, the splash screen opens the game after 1500 ms.
        idle(1500);
        assertEquals(GameActivity.class.getName(), started(splash));

        // With this data extra the same wait only finishes the splash screen and starts nothing.
        Intent back = new Intent().putExtra("data", "解锁");
        SplashAdShowActivity unlock = Robolectric.buildActivity(SplashAdShowActivity.class, back).setup().get();
        idle(1500);
        assertTrue(unlock.isFinishing());
        assertNull(started(unlock));
    }
}
