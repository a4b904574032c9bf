/*
 * Loads one Huawei native ad and shows it as a centered interstitial overlay on the given
 * activity. The constructor reads close-button and click behaviour from local config through
 * JNIHelper. It then calls showAd at once, which builds a loader, makes sure the shared overlay
 * container exists and starts the request. When the ad arrives, onNativeAdLoaded keeps it in
 * curNativeAd, and displayAd adds the view built by createMediumAdView to the container. The close
 * button, a dislike, or a click when ad_click_closeAd is set each end in hideAd, which empties the
 * container and destroys the ad.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

public class LaunchNativeInterAd {
    private Activity mActivity;
    private String adId;
    /**
     * Holds the last ad delivered to onNativeAdLoaded. The click handler closes this one, so a
     * later load replaces the ad it acts on.
     */
    private NativeAd curNativeAd = null;
    Configuration  cf= null;
    /**
     * Orientation is captured once in the constructor. displayAd sizes the ad from this value, not
     * from the orientation at display time.
     */
    int ori = 0;

    private boolean  showCloseBtn = true;
    /**
     * A value of -1 in these three fields means no config value. Each is applied in
     * createMediumAdView only when it is above -1, so a configured 0 still takes effect.
     */
    private int closeBtn_size = -1;
    private int closeBtn_delay_time = -1;
    private float closeBtn_alpha = -1f;
    private boolean ad_click_closeAd = true;
    private boolean  isInterstitalhideBanner = false;

    /**
     * Shared across all instances, so hideAd from any instance clears whatever ad views are
     * currently in it.
     */
    private static RelativeLayout rootContainer;
    public LaunchNativeInterAd(Activity act, String id){
        mActivity = act;
        adId  = id;

        //获取当前屏幕状态
        cf = mActivity.getResources().getConfiguration();
        ori =  cf.orientation;

        // Each setting keeps its field default unless its key exists in local config.
        if (JNIHelper.isLocalConfigKey("show_native_ad_close_btn")){
            showCloseBtn = JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_click_close")){
            ad_click_closeAd = JNIHelper.getLocalConfigBool("interstitial_click_close");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_but_size")){
            closeBtn_size = JNIHelper.getLocalConfigInt("interstitial_close_but_size");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_delay_time")){
            closeBtn_delay_time = JNIHelper.getLocalConfigInt("interstitial_close_delay_time");
        }

        if (JNIHelper.isLocalConfigKey("interstitial_show_hidden_banner")){
            isInterstitalhideBanner = JNIHelper.getLocalConfigBool("interstitial_show_hidden_banner");
        }

        if (JNIHelper.isLocalConfigKey("interstitial_close_but_alpha")){
            // Config stores alpha in tenths, so a value of "7" becomes 7 * 0.1 = 0.7. A
            // non-numeric value makes Float.valueOf throw NumberFormatException out of the
            // constructor.
            closeBtn_alpha = (float) (Float.valueOf(JNIHelper.getLocalConfigStr("interstitial_close_but_alpha")) * 0.1) ;
        }

        JNIHelper.eventWithName("原生插屏执行初始化");
        // Loading starts as soon as the object is built. Calling showAd again starts another
        // request with a fresh loader.
        showAd();
    }

    NativeAdLoader nativeAdLoader;
    NativeAdLoader.Builder builder = null;
    NativeAdConfiguration adConfiguration = null;
    /**
     * Builds a fresh loader on each call. Its listeners report events and update curNativeAd on
     * this instance.
     */
    private void initAd() {
        builder = new NativeAdLoader.Builder(mActivity, adId);
        // With the close button enabled, the request also asks for custom dislike handling and
        // uses a different choices position. Otherwise only the choices position is set.
        if (!showCloseBtn){
            adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(0).build();
        }else {
            adConfiguration = new NativeAdConfiguration.Builder().setRequestCustomDislikeThisAd(true).setChoicesPosition(4).build();
        }

        //Sets the configuration of the native ad.
        builder.setNativeAdOptions(adConfiguration);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            // onNativeAdLoaded 方法用于接受Native广告。
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_success);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onNativeAdLoaded >>>>  " + ad.toString());
                // Stored before displayAd, so the click handler can destroy this ad even if
                // rendering fails.
                curNativeAd = ad;
                displayAd(ad);
            }

        }).setAdListener(new AdListener() {
            // onAdFailed 方法返回时，说明广告加载失败，errorCode参数可以获取错误码。
            @Override
            public void onAdFailed(int errorCode) {
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_error);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onAdFailed >>>>  onAdFailed" + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_click_success);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onAdClicked >>>>  #id=" + adId);
                //点击之后需要关闭
                if (ad_click_closeAd){
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏点击之后关闭广告  >>>> ");
                    //关闭广告
                    hideAd(curNativeAd);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_show_success);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: onAdImpression >>>>  ");
            }
        });
        nativeAdLoader = builder.build();
    }

    private void initNativeAdView(){
            // The container is static, so it is created and added once per activity. Later
            // instances on the same activity reuse it.
            if (rootContainer == null || rootContainer.getContext() != mActivity) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: initNativeBannerView >>>>  ");
                rootContainer = new RelativeLayout(mActivity);
                //提供一个原生UI容器，用于承载应用内渲染的原生广告
                RelativeLayout.LayoutParams rootLp =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                // 使其位于屏幕正中间
                rootLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootContainer.setGravity(Gravity.CENTER);
                // The layer is added on top of the activity content so it covers the screen. It
                // stays attached while empty, because closing removes only its children.
                mActivity.addContentView(rootContainer, rootLp);
            }
    }

    private void hideAd(NativeAd nativeAd){
        // The ad is destroyed only when the container still had children, so repeated closes do
        // nothing. A null ad just clears the views.
        if (rootContainer!= null && rootContainer.getChildCount() >0 ){
            rootContainer.removeAllViews();
            if (nativeAd!= null){
                nativeAd.destroy();//销毁广告
            }
        }
    }
    /**
     * 创建原生UI布局对象
     * @param nativeAd 在原生广告回调中获取到的数据对象
     * @param parent 原生广告容器
     * @return 原生广告UI布局对象
     */
    public View createMediumAdView(final NativeAd nativeAd, ViewGroup parent) {
        // 加载布局
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_common_medium_template, null);
        // 获取原生广告视图
        NativeView mediumView = adView.findViewById(R.id.native_medium_view);
        // 填充标题
        mediumView.setTitleView(adView.findViewById(R.id.ad_title));
        // 填充主要内容
        mediumView.setMediaView(adView.findViewById(R.id.ad_media));
        // 填充广告来源
        mediumView.setAdSourceView(adView.findViewById(R.id.ad_source));
        // 填充调用按钮
        mediumView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // 设置广告标题
        ((TextView) mediumView.getTitleView()).setText(nativeAd.getTitle());
        // 设置主要内容
        mediumView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // 设置广告来源
        if (nativeAd.getAdSource() != null) {
            ((TextView) mediumView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // INVISIBLE rather than GONE keeps the source label's space in the layout when the ad has
        // no source.
        mediumView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        // 设置调用按钮
        if (nativeAd.getCallToAction() != null) {
            ((Button) mediumView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        mediumView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);

        nativeAd.getVideoOperator();
        // 将原生广告注册到原生广告视图上
        mediumView.setNativeAd(nativeAd);

        // 填充下载按钮
        AppDownloadButton btnView = mediumView.findViewById(R.id.app_download_btn);
        // This first register result is only logged. The button chosen below is registered again
        // in the following if, which decides visibility.
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"nativeView.register >>>>  " +mediumView.register(btnView));
        // With hw_download_btn_is_full set, the v2 download button becomes the one registered and
        // refreshed. If registration succeeds, the standard one is also made visible.
        if (JNIHelper.isLocalConfigKey("hw_download_btn_is_full")
                && JNIHelper.getLocalConfigBool("hw_download_btn_is_full")){
            btnView = mediumView.findViewById(R.id.app_download_btn_v2);

        }
        // A true result from register shows and refreshes the download button and hides the
        // call-to-action. A false result does the reverse.
        if (mediumView.register(btnView)) {
            // 如果广告支持下载，并且没有显示调用按钮
            btnView.setVisibility(View.VISIBLE);
            // 获取应用下载信息，并刷新应用下载按钮
            btnView.refreshAppStatus();
            if (JNIHelper.isLocalConfigKey("hw_download_btn_is_full")
                    && JNIHelper.getLocalConfigBool("hw_download_btn_is_full")){
                mediumView.findViewById(R.id.app_download_btn).setVisibility(View.VISIBLE);
            }
            // 隐藏显示调用按钮
            mediumView.getCallToActionView().setVisibility(View.GONE);
        } else {
            // 否则仅显示默认调用按钮
            btnView.setVisibility(View.GONE);
            mediumView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        nativeAd.setDislikeAdListener(new DislikeAdListener() {
            @Override
            public void onAdDisliked() {
                // 调用onAdDisliked之后，您可以移除该广告，或者重新加载该广告等。
                // 仅调用该接口不会使得removeAllViews执行，您需要主动调用removeAllViews，如下所示。
                hideAd(nativeAd);
            }
        });
        //关闭按钮的点击事件
        if (showCloseBtn){
            ImageView closeBtn = adView.findViewById(R.id.native_close);
            if (closeBtn_size > -1){
               // Width and height both take the configured size. For example, 30 gives a square of
               // DensityUtil.dip2px(activity, 30) on each side.
               closeBtn.getLayoutParams().width =  DensityUtil.dip2px(mActivity,closeBtn_size);
               closeBtn.getLayoutParams().height = DensityUtil.dip2px(mActivity,closeBtn_size);
               LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮改变尺寸  >>>>  ：" + closeBtn_size);
            }

            if (closeBtn_delay_time > -1){
                // The delay is in seconds: a config of 3 hides the button and posts a message 3 *
                // 1000 = 3000 ms later that makes it visible again. The Handler is bound to the
                // looper of the thread running this code.
                closeBtn.setVisibility(View.INVISIBLE);
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        closeBtn.setVisibility(View.VISIBLE);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮延迟"+closeBtn_delay_time+"秒展示 >>>>  ");
                    }
                }.sendEmptyMessageDelayed(0,closeBtn_delay_time * 1000);
            }

            if (closeBtn_alpha > -1){
                closeBtn.setAlpha(closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮改变透明度  >>>>  ："  + closeBtn_alpha);
            }

            // Clicks are wired only in this branch. When showCloseBtn is false the button is
            // hidden, and closing relies on an ad click or a dislike.
            adView.findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAd(nativeAd);
                }
            });
        }else{
            adView.findViewById(R.id.native_close).setVisibility(View.GONE);
        }

        return mediumView;
    }
    /**
     * Both the loader and the container must exist before loadAd, because onNativeAdLoaded ends in
     * displayAd, which adds to rootContainer.
     */
    public void showAd(){
        initAd();
        initNativeAdView();
        if (nativeAdLoader!= null){
            //上报请求统计
            JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
            JNIHelper.eventWithName(AdEventConfig.native_intersititial_request);
            nativeAdLoader.loadAd(new AdParam.Builder().build());
        }
    }

    private void displayAd(NativeAd nativeAd){
        try {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait is full width by 300 dp; landscape is 350 by 250 dp.
            int height = DensityUtil.dip2px(mActivity,300);
            if (ori == Configuration.ORIENTATION_LANDSCAPE){
                //横屏
                width = DensityUtil.dip2px(mActivity,350);
                height =DensityUtil.dip2px(mActivity,250);
            }
            //提供一个原生UI容器，用于承载应用内渲染的原生广告
            RelativeLayout.LayoutParams rootLp =
                    new RelativeLayout.LayoutParams(width,height);
            // 使其位于屏幕正中间
            rootLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Any exception while building or adding the view is caught and printed, so a failure
            // here leaves the ad unshown.
            rootContainer.addView(createMediumAdView(nativeAd, rootContainer), rootLp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
