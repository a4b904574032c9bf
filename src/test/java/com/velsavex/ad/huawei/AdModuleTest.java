/*
 * Robolectric tests that drive the ad module through the game activity. Results are checked by
 * views in the content frame, log lines under the HuaweiAd tag and stored local data. Each test
 * resets shared state and may install a local config JSON with config before starting the
 * activity. idle then advances time so delayed and posted work runs. Many checks count exact log
 * texts, so changing a module log message changes these expectations.
 */
package com.velsavex.ad.huawei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.velsavex.Local.LocalTools;
import com.velsavex.game.GameActivity;
import com.velsavex.jni.JNIHelper;
import com.velsavex.jni.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.velsavex.ad.huawei.TestSupport.config;
import static com.velsavex.ad.huawei.TestSupport.dialogView;
import static com.velsavex.ad.huawei.TestSupport.idle;
import static com.velsavex.ad.huawei.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's ad calls and lifecycle, from the game activity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private HuaweiAd ad;

    @Before
    public void setUp() throws Exception {
        // Runs before each test because the module, its config and its flags live in static fields
        // such as JNIHelper.huaweiAd and localConfig, which would otherwise carry over.
        TestSupport.reset();
    }

    private void startGame() {
        // setup takes the activity through create, start and resume. idle(100) then lets the work
        // the module posts run.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // The module under test is the one MyApplication created, reached through the static
        // field.
        ad = JNIHelper.huaweiAd;
        idle(100);
    }

    private View content() {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Filters by id because different ad slots share a view class. native_medium_view is the
     * interstitial, native_small_view the banner, native_icon_view the floating icon.
     */
    private <T extends View> List<T> shown(Class<T> type, int id) {
        List<T> found = new ArrayList<>();
        for (T view : views(content(), type)) {
            if (view.getId() == id) found.add(view);
        }
        return found;
    }

    /** How many log lines of the module hold the text. */
    private static int logged(String text) {
        // Counts matching lines, not occurrences, so a line holding the text twice counts once.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HuaweiAd")) {
            if (item.msg.contains(text)) count++;
        }
        return count;
    }

    @Test
    public void openModeStartsHuaweiAndLaunchAdsAfterTheirDelays() throws Exception {
        // Open mode is stored before start so the launch path reads it.
        LocalTools.setLocalDataBool("is_open_model", true);
        startGame();
        // -1 is the MATCH_PARENT value.
        assertEquals(-1, ad.native_style[0].getInt("width"));
        // Nothing reports "Huawei SDK init success" right after start. The message appears only
        // once 5000 ms have passed.
        assertEquals(0, logged("华为SDK初始化成功"));
        idle(5000);
        assertTrue(logged("华为SDK初始化成功") > 0);
        // Three more seconds bring one splash view, one native interstitial and exactly one
        // launch-splash load.
        idle(3000);
        assertEquals(1, views(content(), SplashView.class).size());
        assertEquals(1, shown(NativeView.class, R.id.native_medium_view).size());
        assertEquals(1, logged("LaunchSplashAd:onAdLoaded"));

        // A second start in the same process again holds one native interstitial after 8000 ms.
        // showInterstitial then adds a second view instead of reusing it.
        controller.destroy();
        startGame();
        idle(8000);
        assertEquals(1, shown(NativeView.class, R.id.native_medium_view).size());
        ad.showInterstitial();
        assertEquals(2, shown(NativeView.class, R.id.native_medium_view).size());
    }

    @Test
    public void rewardedVideoTellsTheGameOfTheReward() {
        startGame();
        ad.showVideo();
        // The playing flag is set at once, before the ad's callbacks run.
        assertTrue(ad.videoAdIsPlayIng);
        idle(100);
        // Within 100 ms the reward reaches the game once as doSuccess-Video. The flag is cleared
        // and a positive splash_time is stored.
        assertEquals(1, logged("doSuccess-Video"));
        assertFalse(ad.videoAdIsPlayIng);
        assertTrue(LocalTools.getLocalDataLong("splash_time") > 0);
    }

    @Test
    public void rewardedVideoChainSkipsFailedIdsAndFailsAtTheEnd() throws Exception {
        // The empty first id fails and the chain moves to reward_2, so the game still hears one
        // success.
        config("{\"reward_video_configs\":[\"\",\"reward_2\"]}");
        startGame();
        ad.showVideo();
        idle(100);
        assertEquals(1, logged("doSuccess-Video"));

        // With only the failing id, a reloaded chain ends in one doFail-Video and leaves the
        // playing flag cleared.
        config("{\"reward_video_configs\":[\"\"]}");
        ad.initVideo();
        TestSupport.allowClick();
        ad.showVideo();
        idle(100);
        assertEquals(1, logged("doFail-Video"));
        assertFalse(ad.videoAdIsPlayIng);
    }

    @Test
    public void interstitialShowsThePreloadedNativeAdAndCloseEndsTheRound() {
        startGame();
        ad.showInterstitial();
        List<NativeView> native_ = shown(NativeView.class, R.id.native_medium_view);
        assertEquals(1, native_.size());
        // Closing the native interstitial removes it and clears isShowInterstitial. A second call
        // then shows no native view.
        native_.get(0).findViewById(R.id.native_close).performClick();
        assertTrue(shown(NativeView.class, R.id.native_medium_view).isEmpty());
        assertFalse(ad.isShowInterstitial.get());
        ad.showInterstitial();
        assertTrue(shown(NativeView.class, R.id.native_medium_view).isEmpty());
    }

    @Test
    public void interstitialCallsThatShowNothingFreeTheNextCall() throws Exception {
        // With both chains empty and a video interval of 1, each call leaves the flag cleared. The
        // second call ends in the rewarded-video "polling finished" log once.
        config("{\"interstitial_configs\":[],\"reward_video_configs\":[],\"reward_video_show_interval\":1}");
        startGame();
        ad.showInterstitial();
        assertFalse(ad.isShowInterstitial.get());
        ad.showInterstitial();
        assertEquals(1, logged("激励视频广告轮询结束"));
        assertFalse(ad.isShowInterstitial.get());
    }

    @Test
    public void pollingInterstitialShownForAnActivityLoadsWhenNothingIsCached() {
        startGame();
        // A default interstitial built directly and shown for the activity with nothing loaded
        // still opens within 100 ms.
        new DefaultIntersititialAd(ad, game, "polled", 3, true).showAd(game);
        idle(100);
        assertTrue(logged("默认插屏广告   onAdOpened") > 0);
    }

    @Test
    public void interstitialChainMovesPastAFailedEntry() throws Exception {
        // The empty default id fails to load and the next entry, of type video, opens as an
        // interstitial rewarded video. The flag is clear at the end.
        config("{\"interstitial_configs\":[{\"type\":\"default\",\"id\":\"\"},{\"type\":\"video\",\"id\":\"iv\"}]}");
        startGame();
        ad.showInterstitial();
        idle(100);
        assertEquals(1, logged("onInterstitialAdLoadFail"));
        assertEquals(1, logged("插屏激励视频广告   onRewardAdOpened"));
        assertFalse(ad.isShowInterstitial.get());
    }

    @Test
    public void interstitialCallsDivertToVideoAtTheIntervalAndAlternateInTestMode() throws Exception {
        // In test mode with interval 3, four calls load a twice and b once, and close one
        // interstitial video. So one call in four went to video while the rest moved between the
        // two ids.
        config("{\"interstitial_configs\":[{\"type\":\"default\",\"id\":\"a\"},{\"type\":\"default\",\"id\":\"b\"}],"
                + "\"ad_test_model\":true,\"interstitial_video_show_interval\":3}");
        startGame();
        for (int i = 0; i < 4; i++) {
            ad.showInterstitial();
            idle(100);
        }
        assertEquals(2, logged("onAdLoaded #id=a"));
        assertEquals(1, logged("onAdLoaded #id=b"));
        assertEquals(1, logged("插屏视频广告 onAdClosed"));
    }

    @Test
    public void nativeInterstitialStylesRotateByShowCount() throws Exception {
        startGame();
        // Starting from style 1, three shows use heights MATCH_PARENT, 300 and 300, and the style
        // index ends at 0.
        ad.cur_interset_ad_style = 1;
        int[] heights = {ViewGroup.LayoutParams.MATCH_PARENT, 300, 300};
        for (int height : heights) {
            ad.showInterstitial();
            NativeView view = shown(NativeView.class, R.id.native_medium_view).get(0);
            assertEquals(height, view.getLayoutParams().height);
            view.findViewById(R.id.native_close).performClick();
            idle(100);
        }
        assertEquals(0, ad.cur_interset_ad_style);
    }

    @Test
    public void interstitialVideoShowsAndEndsWithAFailEvent() throws Exception {
        // The empty id is skipped, video_2 plays and closes, the playing flag clears and
        // splash_time is stored.
        config("{\"interstitial_video_configs\":[\"\",\"video_2\"]}");
        startGame();
        ad.showFullScreenVideo();
        idle(100);
        assertEquals(1, logged("插屏视频广告 onAdClosed #id=video_2"));
        assertFalse(ad.insertVideoIsPlayIng);
        assertTrue(LocalTools.getLocalDataLong("splash_time") > 0);
        // Calling with 2 sends an "ad_intersititial_video_show_fail" event to the game once.
        ad.showFullScreenVideo(2);
        assertEquals(1, logged("sendEvent-ad_intersititial_video_show_fail"));
    }

    @Test
    public void bannerShowsAtTheLocationsSizeWithATopBannerUntilHidden() {
        startGame();
        // A home banner adds two small native views. The first is 320 by 60, aligned to the
        // bottom, at Robolectric's default density of 1, where dp equal pixels.
        ad.showBanner("{\"location\":\"home\"}");
        idle(100);
        List<NativeView> banners = shown(NativeView.class, R.id.native_small_view);
        assertEquals(2, banners.size());
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) banners.get(0).getLayoutParams();
        assertEquals(320, bottom.width);
        assertEquals(60, bottom.height);
        assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(ad.isBannerShow);
        // Over 15 s the top banner shows twice, yet content keeps exactly one child at alpha 0.3.
        idle(15000);
        assertEquals(2, logged("showTopNativeBannerAd >>>>showAd"));
        int topLayers = 0;
        for (int i = 0; i < ((ViewGroup) content()).getChildCount(); i++) {
            if (((ViewGroup) content()).getChildAt(i).getAlpha() == 0.3f) topLayers++;
        }
        assertEquals(1, topLayers);
        // An empty location hides every small native view and clears isBannerShow.
        ad.hideBanner("");
        assertTrue(shown(NativeView.class, R.id.native_small_view).isEmpty());
        assertFalse(ad.isBannerShow);
    }

    @Test
    public void bannerAtALocationWithoutCustomIdUsesTheChain() throws Exception {
        // Home has a custom id and logs "showing the ad with the specified ID". Other locations
        // enter the config chain at index 0.
        config("{\"custom_banner_configs\":[{\"location\":\"home\",\"custom_id\":\"banner_001\"}]}");
        startGame();
        ad.showBanner("{\"location\":\"home\"}");
        ad.showBanner("{\"location\":\"other\"}");
        assertEquals(1, logged("展示指定ID的广告"));
        assertEquals(1, logged("showBannerAdByConfigs #index= 0"));
    }

    @Test
    public void bannerChainFallsBackAndTestModeKeepsTheRequestInterval() throws Exception {
        // The native entry's empty id falls back to default banner b2, which is full width and 80
        // high.
        config("{\"banner_configs\":[{\"type\":\"native\",\"id\":\"\"},{\"type\":\"default\",\"id\":\"b2\"}],\"ad_test_model\":true}");
        startGame();
        ad.showBanner("{\"location\":\"other\"}");
        idle(100);
        BannerView banner = views(content(), BannerView.class).get(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertEquals(80, banner.getLayoutParams().height);
        assertTrue(ad.isBannerShow);
        // In test mode a second call right away is refused with "interval not reached". The chain
        // was entered only once.
        ad.showBanner("{\"location\":\"other\"}");
        assertEquals(1, logged("showBannerAdByConfigs #index= 0"));
        assertEquals(1, logged("未达到间隔时间"));
    }

    @Test
    public void floatingIconShowsAtTheGivenPositionUntilHidden() throws Exception {
        // The empty first id is skipped, and icon_2 shows at margins 10 and 20.
        config("{\"native_icon_configs\":[\"\",\"icon_2\"]}");
        startGame();
        ad.showNativeIcon("{\"x\":10,\"y\":20}");
        idle(100);
        List<NativeView> icons = shown(NativeView.class, R.id.native_icon_view);
        assertEquals(1, icons.size());
        RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) icons.get(0).getLayoutParams();
        assertEquals(10, position.leftMargin);
        assertEquals(20, position.topMargin);
        int[] at = new int[2];
        // Its window position matches the left margin. The icon is no wider than its media view.
        icons.get(0).getLocationInWindow(at);
        assertEquals(10, at[0]);
        assertTrue(icons.get(0).getWidth() <= icons.get(0).findViewById(R.id.ad_media).getWidth());
        ad.hideFloatIcon();
        assertTrue(shown(NativeView.class, R.id.native_icon_view).isEmpty());
    }

    @Test
    public void inGamePrivacyDialogOpensThePolicyAndStoresConsent() {
        startGame();
        ad.showPrivacyAgreement();
        // Tapping text5 starts an activity, which is consumed here, but stores no consent.
        dialogView().findViewById(R.id.text5).performClick();
        shadowOf(game).getNextStartedActivity();
        assertEquals("", LocalTools.getLocalDataStr("ysxy"));
        dialogView().findViewById(R.id.userText).performClick();
        // The user text opens WebActivity with jumpType "userText".
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("userText", web.getStringExtra("jumpType"));
        // Agreeing closes the dialog and stores "true". After that, showDialogYsxy shows no
        // dialog.
        dialogView().findViewById(R.id.dialog_yes).performClick();
        assertNull(dialogView());
        assertEquals("true", LocalTools.getLocalDataStr("ysxy"));
        ad.showDialogYsxy();
        assertNull(dialogView());
    }

    @Test
    public void exitShowsTheDialogWithAnInterstitialVideoAndConfirmFinishes() {
        startGame();
        ad.gameExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The message asks "Are you sure you want to exit?". An interstitial video plays and
        // closes behind it, and confirming finishes the activity.
        assertEquals("确定要退出吗?", shadowOf(exit).getMessage().toString());
        idle(100);
        assertEquals(1, logged("插屏视频广告 onAdClosed"));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitModeTwoShowsTheInterstitialAndNothingWhileAVideoPlays() throws Exception {
        // With exit_ad 2, no dialog opens while an interstitial video plays. Otherwise one native
        // interstitial shows together with the dialog.
        config("{\"exit_ad\":2}");
        startGame();
        ad.insertVideoIsPlayIng = true;
        ad.gameExit();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ad.insertVideoIsPlayIng = false;
        ad.gameExit();
        assertEquals(1, shown(NativeView.class, R.id.native_medium_view).size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lifecycleReachesTheModule() {
        startGame();
        // doApplication handed the application to the HMS utility. The floating buoy shows after
        // start and hides on stop.
        assertSame(MyApplication.myApplication, HuaweiMobileServicesUtil.application);
        assertTrue(BuoyClient.floatWindowShown);
        controller.pause().stop();
        assertFalse(BuoyClient.floatWindowShown);
        // The first restart launches SplashAdShowActivity with data "解锁" ("unlock") after 600 ms.
        // A second restart launches nothing.
        controller.restart();
        idle(600);
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("解锁", splash.getStringExtra("data"));
        controller.stop().restart();
        idle(600);
        assertNull(shadowOf(game).getNextStartedActivity());

        List<String> results = new ArrayList<>();
        // A failure code is queued, yet an OK sign-in result (-1 is RESULT_OK) carrying an account
        // reports only success.
        AccountAuthService.nextFailureCode = 2001;
        HuaweiInitManager.getInstance().init(game, new HuaweiInitManager.HuaweiInitCallback() {
            public void onInitSuccess() { results.add("success"); }
            public void onInitFailure(String errorMsg) { results.add(errorMsg); }
            public void onNeedExit() { results.add("exit"); }
        });
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(signIn, -1, new Intent().putExtra("account", "player"));
        assertEquals(List.of("success"), results);
        ad.showBanner("{\"location\":\"home\"}");
        idle(100);
        // After destroy, 15 more seconds add no top-banner shows, so the refresh stops with the
        // activity.
        controller.destroy();
        int topShows = logged("showTopNativeBannerAd >>>>showAd");
        idle(15000);
        assertEquals(topShows, logged("showTopNativeBannerAd >>>>showAd"));
    }
}
