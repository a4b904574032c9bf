/*
 * Runs Huawei game services startup for one activity in three stages: JosApps init, then sign-in,
 * then fetching the game player. Each outcome is reported through HuaweiInitCallback. If silent
 * sign-in fails, an explicit sign-in screen is opened, and its result comes back only when the
 * host forwards it to handleActivityResult. The singleton keeps the activity as a weak reference,
 * along with the latest callback and one retry counter that every stage checks. An 8-second
 * main-thread timeout guards the player fetch, and a request number lets a late answer be ignored.
 * release cancels the pending timeout and drops the activity and callback; checkAppUpdate is a
 * separate update check.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class HuaweiInitManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile HuaweiInitManager sInstance;
    private WeakReference<Activity> mActivityRef;
    private HuaweiInitCallback mCallback;
    /**
     * One retry budget is shared by init failures, player fetch failures, timeouts and login
     * re-init. Only init resets it, so three counted retries in any mix use it up until the next
     * init call.
     */
    private int mRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    // Moved on by each timeout, so that the timed-out player request's late answer is dropped.
    private int mPlayerRequest = 0;

    // Handler用于处理超时，避免内存泄漏
    private TimeoutHandler mTimeoutHandler = new TimeoutHandler(this);

    private HuaweiInitManager() {}

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static HuaweiInitManager getInstance() {
        if (sInstance == null) {
            synchronized (HuaweiInitManager.class) {
                if (sInstance == null) {
                    sInstance = new HuaweiInitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null arguments are only logged, and no callback fires. The activity is held weakly so the
     * long-lived singleton does not keep it alive.
     */
    public void init(Activity activity, HuaweiInitCallback callback) {
        if (activity == null || callback == null) {
            LogUtil.debug(getTag(),"init failed: activity or callback is null");
            return;
        }
        updateCallback(callback);
        mRetryCount = 0;
        mActivityRef = new WeakReference<>(activity);
        doInit(callback);
    }

    /**
     * Retries re-enter here as well as init. It relies on init having set mActivityRef, and it
     * fails at once if the activity is gone or finishing.
     */
    private void doInit(HuaweiInitCallback callback) {
        Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onInitFailure("Activity已销毁，无法初始化");
            return;
        }
        LogUtil.debug(getTag(),"开始初始化华为SDK");
        // The application context is passed instead of the activity, so the resource loader does
        // not keep the activity alive.
        ResourceLoaderUtil.setmContext(activity.getApplicationContext());

        // JOS init uses the game auth params, while signIn later builds plain default params with
        // an ID token.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        JosApps.getJosAppsClient(activity)
                .init(new AppParams(authParams, new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        LogUtil.debug(getTag(),"防沉迷回调：需要退出应用");
                        // The anti-addiction exit can arrive at any time after init, separate from
                        // the success and failure listeners.
                        callback.onNeedExit();
                    }
                }))
                .addOnSuccessListener(josApps -> {
                    LogUtil.debug(getTag(),"华为SDK初始化成功");
                    // The float window is shown before sign-in starts. Both steps run only after
                    // init succeeds.
                    showFloatWindow(activity);
                    signIn(activity, callback);
                })
                .addOnFailureListener(e -> handleInitFailure(e, callback));
    }

    /**
     * Code 7401 goes to onNeedExit with no retry. Other ApiException codes get a user message and
     * retry doInit while the counter is below 3. For example, with the counter at 3, another 7002
     * reports "网络异常，无法初始化，已达最大重试次数". Any non-ApiException failure fails at once.
     */
    private void handleInitFailure(Exception e, HuaweiInitCallback callback) {
        Activity activity = mActivityRef.get();
        if (activity == null) {
            callback.onInitFailure("Activity已销毁，初始化失败");
            return;
        }
        if (e instanceof ApiException) {
            int errorCode = ((ApiException) e).getStatusCode();
            String errorMsg = "初始化失败，错误码：" + errorCode;
            LogUtil.debug(getTag(),errorMsg);
            if (errorCode == 7401) {
                callback.onNeedExit();
                return;
            }
            String userMsg;
            if (errorCode == 7002) {
                userMsg = "网络异常，无法初始化";
            } else if (errorCode == 907135003) {
                userMsg = "HMS Core升级被取消";
            } else if (errorCode == 30) {
                userMsg = "请安装华为移动服务（HMS Core）";
            } else {
                userMsg = "华为服务初始化失败";
            }
            if (mRetryCount < MAX_RETRY_COUNT) {
                mRetryCount++;
                LogUtil.debug(getTag(),"第" + mRetryCount + "次重试初始化");
                // The retry is passed as the action of the shown message, not run directly.
                MsgUtils.getInstance().showMsg(activity, userMsg + "，正在重试...", () -> doInit(callback));
            } else {
                callback.onInitFailure(userMsg + "，已达最大重试次数");
            }
        } else {
            callback.onInitFailure("初始化异常：" + e.getMessage());
        }
    }

    /**
     * Only an ApiException from silent sign-in leads to explicit sign-in. Any other exception
     * fails init.
     */
    private void signIn(Activity activity, HuaweiInitCallback callback) {
        if (activity == null) {
            callback.onInitFailure("登录失败：Activity已销毁");
            return;
        }
        LogUtil.debug(getTag(),"开始华为登录");
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .createParams();
        AccountAuthService authService = AccountAuthManager.getService(activity, authParams);
        authService.silentSignIn()
                .addOnSuccessListener(account -> {
                    LogUtil.debug(getTag(),"静默登录成功，用户：" + account.getDisplayName());
                    getGamePlayer(activity, callback);
                })
                .addOnFailureListener(e -> {
                    if (e instanceof ApiException) {
                        LogUtil.debug(getTag(),"静默登录失败，执行显式登录");
                        // 显式登录的请求码，结果在handleActivityResult中处理
                        activity.startActivityForResult(authService.getSignInIntent(), 8888);
                    } else {
                        callback.onInitFailure("登录异常：" + e.getMessage());
                    }
                });
    }

    /**
     * The current mPlayerRequest is captured before the timeout is armed. If the timeout fires
     * first, handleTimeout increments the field, and this task's listeners then see a mismatch and
     * return. For example, the request captures 0, the timeout makes it 1, and a late success is
     * ignored while the retried fetch captures 1.
     */
    private void getGamePlayer(Activity activity, HuaweiInitCallback callback) {
        if (activity == null) {
            callback.onInitFailure("获取玩家信息失败：Activity已销毁");
            return;
        }
        LogUtil.debug(getTag(),"开始获取玩家信息");
        Task<Player> playerTask = Games.getPlayersClient(activity).getGamePlayer();
        final int request = mPlayerRequest;

        // Clearing every pending message first leaves only this fetch's 8000 ms timeout queued.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mTimeoutHandler.sendEmptyMessageDelayed(0, 8000);

        playerTask.addOnSuccessListener(player -> {
            if (request != mPlayerRequest) return;
            // The timeout is cancelled before the result is reported, so a success is not followed
            // by a timeout retry.
            mTimeoutHandler.removeCallbacksAndMessages(null);
            LogUtil.debug(getTag(),"获取玩家信息成功：" + player.getDisplayName());
            // The loading view is hidden before onInitSuccess fires.
            JNIHelper.hideLoadingView(activity);
            callback.onInitSuccess();
        }).addOnFailureListener(e -> {
            if (request != mPlayerRequest) return;
            mTimeoutHandler.removeCallbacksAndMessages(null);
            handlePlayerInfoFailure(e, activity, callback);
        });
    }

    /**
     * Codes 7021 and 8000 retry only the player fetch. Codes 7400 and 7018 restart the whole init.
     * Once the shared budget is used up, or for any other code or a non-ApiException, control
     * falls through to the single onInitFailure call at the end.
     */
    private void handlePlayerInfoFailure(Exception e, Activity activity, HuaweiInitCallback callback) {
        if (e instanceof ApiException) {
            int errorCode = ((ApiException) e).getStatusCode();
            LogUtil.debug(getTag(),"获取玩家信息失败，错误码：" + errorCode);
            if (errorCode == 7021 || errorCode == 8000) {
                if (mRetryCount < MAX_RETRY_COUNT) {
                    mRetryCount++;
                    MsgUtils.getInstance().showMsg(activity, "获取玩家信息失败，重试中...", () -> getGamePlayer(activity, callback));
                    return;
                }
            } else if (errorCode == 7400 || errorCode == 7018) {
                if (mRetryCount < MAX_RETRY_COUNT) {
                    mRetryCount++;
                    MsgUtils.getInstance().showMsg(activity, "需要重新初始化，重试中...", () -> doInit(callback));
                    return;
                }
            }
        }
        callback.onInitFailure("获取玩家信息失败：" + e.getMessage());
    }

    // 处理超时事件
    private void handleTimeout() {
        // The request number is bumped before the activity check. That way the stale task's answer
        // is dropped even when no retry follows. This method uses mCallback, the latest one stored
        // by init, rather than a captured callback.
        mPlayerRequest++;
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        LogUtil.debug(getTag(),"获取玩家信息超时");
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            MsgUtils.getInstance().showMsg(activity, "登录超时，重试中...", () -> getGamePlayer(activity, mCallback));
        } else {
            mCallback.onInitFailure("登录超时，已达最大重试次数");
        }
    }

    /**
     * Does nothing if the activity is finishing or destroyed.
     */
    private void showFloatWindow(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Games.getBuoyClient(activity).showFloatWindow();
        LogUtil.debug(getTag(),"显示华为悬浮窗成功");
    }

    private void updateCallback(HuaweiInitCallback callback) {
        mCallback = callback;
    }

    /**
     * The log tag comes from the SDK config's adName.
     */
    private String getTag() {
        return JNIHelper.getSdkConfig().adName;
    }

    /**
     * onNeedExit covers three cases: the anti-addiction exit, init code 7401, and the real-name
     * notice for login code 7021.
     */
    public interface HuaweiInitCallback {
        void onInitSuccess();
        void onInitFailure(String errorMsg);
        void onNeedExit();
    }

    /**
     * 检查应用更新
     */
    public void checkAppUpdate(Activity mActivity) {
        //监听联网获取应用信息
        JosApps.getAppUpdateClient(mActivity).checkAppUpdate(mActivity,new CheckUpdateCallBack(){

            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Missing extras fall back to -99 or false, so an intent without these keys
                    // neither shows the dialog nor exits.
                    int status = intent.getIntExtra("status", -99);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"check update status is:" + status);

                    int rtnCode = intent.getIntExtra("failcause", -99);    // Update error codes
                    String rtnMessage = intent.getStringExtra("failreason");  // Update error description
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    // The update dialog is shown only when the extra is actually an
                    // ApkUpgradeInfo. The final false is passed as the dialog's third argument.
                    if (info instanceof ApkUpgradeInfo) {  // A newer version is available
                        if (mActivity != null) {
                            JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, (ApkUpgradeInfo) info,false );
                        }
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"check update success and there is a new update");
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"check update isExit=" + isExit);
                    // A cancelled compulsory update ends the whole process rather than just the
                    // activity.
                    if (isExit){
                        System.exit(0);
                    }
                }
            }

            // Market and store callbacks take no action here.
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }

    /**
     * The host activity must call this from its onActivityResult. It does nothing after release or
     * once the activity is collected. Only request code 8888 is handled. A success continues to
     * the player fetch, and an ApiException goes to handleLoginErrorCode.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = mActivityRef.get();
        if (activity == null || mCallback == null) {
            LogUtil.debug(getTag(),"handleActivityResult失败：Activity或回调为空");
            return;
        }
        LogUtil.debug(getTag(),"收到华为登录回调，requestCode=" + requestCode);
        if (requestCode == 8888) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                LogUtil.debug(getTag(),"显式登录成功");
                LogUtil.debug(getTag(),"accountFlag:" + authAccount.getAccountFlag());
                getGamePlayer(activity, mCallback);
            } else {
                Exception e = authAccountTask.getException();
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getStatusCode();
                    LogUtil.debug(getTag(),"显式登录失败，错误码：" + errorCode);
                    handleLoginErrorCode(activity, errorCode);
                } else {
                    mCallback.onInitFailure("登录失败：" + e.getMessage());
                }
            }
        }
    }

    /**
     * Code 2012 re-runs signIn through the message action without using the retry budget. Code
     * 7021 calls onNeedExit only from the message action. Code 7400 re-inits directly and does
     * count against the budget. Every other code fails.
     */
    private void handleLoginErrorCode(Activity activity, int errorCode) {
        if (activity == null || mCallback == null) return;
        switch (errorCode) {
            case 2012:
                JNIHelper.hideLoadingView(activity);
                MsgUtils.getInstance().showMsg(activity, "登录失败，请重新登录！",
                        () -> signIn(activity, mCallback));
                break;
            case 7021:
                JNIHelper.hideLoadingView(activity);
                String msg = "根据国家规定，进入游戏需实名认证。请退出游戏，前往实名认证后再进入游戏！";
                MsgUtils.getInstance().showMsg(activity, msg, () -> mCallback.onNeedExit());
                break;
            case 7400:
                LogUtil.debug(getTag(),"用户未同意联运协议，重新初始化");
                if (mRetryCount < MAX_RETRY_COUNT) {
                    mRetryCount++;
                    doInit(mCallback);
                } else {
                    mCallback.onInitFailure("已达最大重试次数，无法继续");
                }
                break;
            default:
                mCallback.onInitFailure("登录失败，错误码：" + errorCode);
                break;
        }
    }

    /**
     * Afterwards handleActivityResult ignores results and the singleton stays alive, so init must
     * be called again before reuse.
     */
    public void release() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        mCallback = null;
    }

    /**
     * This is a static class with a weak reference, so a queued timeout does not keep the manager
     * alive.
     */
    private static class TimeoutHandler extends Handler {
        private final WeakReference<HuaweiInitManager> mManagerRef;

        public TimeoutHandler(HuaweiInitManager manager) {
            // The main looper makes handleTimeout run on the main thread, whichever thread created
            // the handler.
            super(Looper.getMainLooper());
            mManagerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            HuaweiInitManager manager = mManagerRef.get();
            if (manager != null) {
                manager.handleTimeout();
            }
        }
    }

}
