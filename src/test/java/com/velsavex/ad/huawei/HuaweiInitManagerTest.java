/*
 * Drives HuaweiInitManager.init against HMS stubs whose static nextFailureCode fields pick each
 * outcome, and records every callback in results so a test can compare the whole sequence.
 * Messages are read and dismissed through closeMessage; in the flows these tests expect,
 * dismissing a retry message starts the next attempt, so a stub code must be set before the close
 * it is meant for.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.velsavex.ad.huawei.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Huawei services start, its retries, timeout and error codes. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiInitManagerTest {
    /**
     * Outcomes in arrival order; tests compare the whole list, so a duplicate or extra callback
     * fails them.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private final HuaweiInitManager.HuaweiInitCallback callback = new HuaweiInitManager.HuaweiInitCallback() {
        @Override
        public void onInitSuccess() {
            results.add("success");
        }

        @Override
        public void onInitFailure(String errorMsg) {
            results.add("failure " + errorMsg);
        }

        @Override
        public void onNeedExit() {
            results.add("exit");
        }
    };

    @Before
    public void setUp() throws Exception {
        // reset clears the static local config, ad containers and click time; the float-window
        // flag is static as well and is cleared next, or an earlier test would make the first test
        // pass by itself.
        TestSupport.reset();
        BuoyClient.floatWindowShown = false;
        // Only create() runs; the sign-in intent and dialogs are then looked up on this activity.
        activity = Robolectric.buildActivity(YsxyActivity.class).create().get();
    }

    /** Closes the message dialog that is showing, and returns its text. */
    private static String closeMessage() {
        // The 100 ms idle after the click lets work posted by the button run before the caller
        // arms the next stub code or asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return message;
    }

    @Test
    public void startShowsFloatWindowSignsInAndGetsThePlayer() {
        // No idling here: the default stubs are expected to finish init within this call.
        HuaweiInitManager.getInstance().init(activity, callback);
        assertTrue(BuoyClient.floatWindowShown);
        assertEquals(List.of("success"), results);
    }

    @Test
    public void failedSilentSignInFallsBackToExplicitSignIn() {
        // With 2001 the silent attempt is expected to fail and an explicit sign-in to start for
        // result with request code 8888.
        AccountAuthService.nextFailureCode = 2001;
        HuaweiInitManager.getInstance().init(activity, callback);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, signIn.requestCode);

        // A cancelled sign-in shows the message, yet, as asserted, still leaves exactly one
        // success.
        HuaweiInitManager.getInstance().handleActivityResult(8888, Activity.RESULT_CANCELED, new Intent());
        assertEquals("登录失败，请重新登录！", closeMessage());
        assertEquals(List.of("success"), results);

        AccountAuthService.nextFailureCode = 2001;
        HuaweiInitManager.getInstance().init(activity, callback);
        HuaweiInitManager.getInstance().handleActivityResult(8888, Activity.RESULT_OK, new Intent().putExtra("account", "player"));
        assertEquals(List.of("success", "success"), results);
    }

    @Test
    public void privacyNotAgreedEndsWithExitWithoutRetry() {
        // 7401 is expected to give a single exit callback, with no message and no retry.
        JosAppsClient.nextFailureCode = 7401;
        HuaweiInitManager.getInstance().init(activity, callback);
        assertEquals(List.of("exit"), results);
    }

    @Test
    public void initFailuresRetryAfterTheMessageUntilTheBudgetIsUsed() {
        // Trace: the first attempt fails and shows the message; each of three closes starts
        // another failing attempt, since the code is set again before each close. The fourth
        // failure reports failure instead of a message: one attempt plus three retries.
        JosAppsClient.nextFailureCode = 7002;
        HuaweiInitManager.getInstance().init(activity, callback);
        for (int i = 0; i < 3; i++) {
            JosAppsClient.nextFailureCode = 7002;
            assertEquals("网络异常，无法初始化，正在重试...", closeMessage());
        }
        assertEquals(List.of("failure 网络异常，无法初始化，已达最大重试次数"), results);
    }

    @Test
    public void playerErrorsAndTimeoutShareOneRetryBudget() {
        // Trace: 7021 fails the first attempt; 7400 is armed for the retry that closing starts,
        // then -1 twice, where the test lets 8000 ms pass for the timeout message. Four attempts,
        // three messages, then failure, whatever the error kind.
        PlayersClient.nextFailureCode = 7021;
        HuaweiInitManager.getInstance().init(activity, callback);
        PlayersClient.nextFailureCode = 7400;
        assertEquals("获取玩家信息失败，重试中...", closeMessage());
        PlayersClient.nextFailureCode = -1;
        assertEquals("需要重新初始化，重试中...", closeMessage());
        idle(8000);
        PlayersClient.nextFailureCode = -1;
        assertEquals("登录超时，重试中...", closeMessage());
        assertEquals(List.of(), results);
        idle(8000);
        assertEquals(List.of("failure 登录超时，已达最大重试次数"), results);
    }

    @Test
    public void aPlayerAnswerAfterTheTimeoutIsDropped() {
        // After the timeout and the retry, exactly one success must show 3000 ms later, so an
        // answer belonging to the timed-out attempt must add nothing.
        PlayersClient.nextFailureCode = -2;
        HuaweiInitManager.getInstance().init(activity, callback);
        idle(8000);
        assertEquals("登录超时，重试中...", closeMessage());
        idle(3000);
        assertEquals(List.of("success"), results);
    }
}
