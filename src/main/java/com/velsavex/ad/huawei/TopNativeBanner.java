/*
 * Shows an HMS native ad as a banner at the top center of the activity. It sits inside a
 * full-screen RelativeLayout overlay added on top of the content. The constructor reads local
 * config for the close button and click behaviour, and in preload mode requests an ad at once,
 * parking the result in preLoadNativeAd until showAd() uses it. Otherwise showAd() calls loadAd(),
 * and the load callback renders through showAd(NativeAd), which rebuilds the shared overlay and
 * fills the template in createMediumAdView. A failed non-preload request hands over to
 * huaweiAd.showBannerAdByConfigs with the next index, and request, click and impression events are
 * reported through JNIHelper.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.VideoOperator;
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

public class TopNativeBanner {

    /**
     * Used only as the log tag for the video lifecycle messages.
     */
    private String TAG = "NativeBannerAd";
    /**
     * Holds an ad loaded while isPreLoad was true; showAd() displays it once and then clears it.
     */
    private NativeAd preLoadNativeAd = null;//原生banner

    /**
     * Most recently loaded ad; it is destroyed when a newer one arrives and in hideAd().
     */
    private NativeAd curNativeAd = null;//原生banner

    /**
     * Read by the load and fail callbacks to decide between storing and showing, and between
     * stopping and falling back; showAd() sets it to false for good.
     */
    private boolean isPreLoad;

    NativeAdLoader nativeAdLoader;
    Configuration cf = null;
    int ori = 0;
    /**
     * Banner size in dp, converted with DensityUtil.dip2px in showAd(NativeAd), giving a 280 x 50
     * dp slot.
     */
    private int adHeight = 50;
    private int adWidth = 280;

    private boolean showCloseBtn = true;
    /**
     * A value of -1 for size or alpha means "keep the layout's default"; both are tested with >
     * -1.
     */
    private int closeBtn_size = -1;
    private int closeBtn_delay_time  = -1;
    private float closeBtn_alpha  = -1;
    private boolean ad_click_refresh  = true;
    NativeAdLoader.Builder builder = null;
    NativeAdConfiguration adConfiguration = null;

    private Activity mActivity;
    private HuaweiAd huaweiAd;
    private String adId;
    /**
     * Static, so it is shared by every instance: showing a banner from any instance tears down the
     * overlay left by another.
     */
    private static RelativeLayout rootContainer;
    public int adIndex;


    /**
     * adIndex is this banner's position in HuaweiAd's fallback chain; the failure callback passes
     * adIndex + 1 to move on to the next one.
     */
    public TopNativeBanner(HuaweiAd huaweiAd, Activity mActivity, String adId, boolean isPreLoad, int adIndex) {
        this.adIndex = adIndex;
        this.huaweiAd = huaweiAd;
        this.mActivity = mActivity;
        this.adId = adId;
        this.isPreLoad = isPreLoad;
        cf = this.mActivity.getResources().getConfiguration();
        ori = cf.orientation;

        if(JNIHelper.isLocalConfigKey("show_native_ad_close_btn")){
            this.showCloseBtn = JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }
        if(JNIHelper.isLocalConfigKey("banner_close_but_size")){
            this.closeBtn_size = JNIHelper.getLocalConfigInt("banner_close_but_size");
        }
        if(JNIHelper.isLocalConfigKey("banner_close_but_alpha")){
            // The config value is scaled by 0.1, so a stored "7" becomes an alpha of 0.7; a
            // non-numeric value makes Float.valueOf throw here.
            this.closeBtn_alpha = (float)(Float.valueOf(JNIHelper.getLocalConfigStr("banner_close_but_alpha"))*0.1);
        }

        if(JNIHelper.isLocalConfigKey("banner_click_refresh")){
            this.ad_click_refresh = JNIHelper.getLocalConfigBool("banner_click_refresh");
        }


        // Preload only requests the ad; the loaded callback stores it, because isPreLoad is still
        // true.
        if(isPreLoad){
            initAd();
            if (nativeAdLoader != null) {
                JNIHelper.eventWithName("原生Banner-预加载");
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER,YouzhiAdStatus.REQUEST,new AdEventParameter(adId));
                nativeAdLoader.loadAd(new AdParam.Builder().build());
            }
        }
    }

    /**
     * Builds a fresh loader on each call, so the listeners see the current flags. closePosition
     * comes from banner_ad_show_count, and counts above 3 wrap to 0 (count 2 stays 2, count 5
     * becomes 0). That position is used only when the custom close button is off; otherwise a
     * custom dislike is requested and position 4 is used.
     */
    private void initAd(){
        int closePosition = huaweiAd.banner_ad_show_count;
        if (closePosition > 3){
            closePosition = 0;
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: initNativeBannerAd >>>>  closePosion="+closePosition);
        builder = new NativeAdLoader.Builder(mActivity, adId);
        if(!showCloseBtn){
            adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(closePosition).setAdSize(new AdSize(360, 240)).build();
        }else {
            //如果requestCustomDislikeThisAd设为true，这不显示广告原来的关闭按钮
            adConfiguration = new NativeAdConfiguration.Builder().setRequestCustomDislikeThisAd(true).setAdSize(new AdSize(360, 240)).setChoicesPosition(4).build();
        }
        // 设置广告配置选项
        builder.setNativeAdOptions(adConfiguration);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        //广告加载成功的回调, 可以更新到UI
                        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(adId));
                        JNIHelper.eventWithName(AdEventConfig.native_banner_request_success);

                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeBanner >>: onNativeAdLoaded >>>>  "+nativeAd.toString()+"  #id="+adId+"   #index="+adIndex);
                        // The previous ad is destroyed before the reference is replaced, so only
                        // one loaded ad is held at a time.
                        if(curNativeAd != null){
                            curNativeAd.destroy();
                        }
                        curNativeAd = nativeAd;
                        // Preload keeps the ad for a later showAd(); a normal request renders it
                        // at once.
                        if(isPreLoad){
                            preLoadNativeAd = nativeAd;
                        }else {
                            showAd(nativeAd);
                        }
                    }
                }).setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        // 广告加载失败的错误码
                        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(adId));
                        JNIHelper.eventWithName(AdEventConfig.native_banner_request_error);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: onAdFailed >>>>  onAdFailed"+errorCode+"  #id="+adId+"   #index="+adIndex);
                        // Falls back to the next configured banner only when a display was
                        // actually requested, not for a background preload.
                        if(!isPreLoad){
                            huaweiAd.showBannerAdByConfigs(adIndex+1);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        //用户点击了此广告
                        super.onAdClicked();
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeBannerAd: onAdClicked >>>>  #id="+adId+"   #index="+adIndex);
                        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                        JNIHelper.eventWithName(AdEventConfig.native_banner_click_success);
                        // With ad_click_refresh on, showAd() shows a preloaded ad if one exists or
                        // else starts a new request; otherwise the banner is removed.
                        if(ad_click_refresh){
                            JNIHelper.eventWithName("原生Banner-点击之后重新加载");
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner点击之后刷新广告  >>>> ");
                            showAd();
                        }else {
                            hideAd();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        //广告展现时的回调
                        super.onAdImpression();
                        JNIHelper.eventWithName(AdEventConfig.banner_show_all);
                        JNIHelper.eventWithName(AdEventConfig.native_banner_show_success);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeBannerAd: onAdImpression >>>>  #id="+adId+"   #index="+adIndex);
                        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
                    }
                });
        nativeAdLoader = builder.build();
    }


    /**
     * 整个视图
     */
    private void initNativeBannerView() {
        // The previous shared container is emptied and taken off the screen before a new
        // full-screen layer is added on top of the activity content.
        if(rootContainer != null){
            rootContainer.removeAllViews();
            ((ViewGroup) rootContainer.getParent()).removeView(rootContainer);
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: initNativeBannerView >>>>  ");
        // The new overlay is MATCH_PARENT and is added with addContentView, so it lies above the
        // existing content. The banner is then placed inside it.
        rootContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(rootContainer, adLayoutParams);
    }

    /**
     * group is used only for its context. The template is inflated with no parent, so the layout
     * params given by the caller in showAd(NativeAd) take effect.
     */
    public View createMediumAdView(final NativeAd nativeAd, final ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        // 加载模板布局
        View linkAdView = inflater.inflate(R.layout.native_banner_template, null);
        // 实例化自定义的模板
        NativeView nativeView = linkAdView.findViewById(R.id.native_small_view);
        nativeView.setTitleView(linkAdView.findViewById(R.id.ad_title));
        nativeView.setMediaView(linkAdView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(linkAdView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(linkAdView.findViewById(R.id.ad_call_to_action));
        // 获取并展示广告标题，并绑定到titleView
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        // 获取media内容信息
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        LogUtil.debug(JNIHelper.getSdkConfig().adName," #nativeAd.getMediaContent()=  "+nativeAd.getMediaContent()+" #nativeAd.getTitle()="+nativeAd.getTitle());
        // 获取并展示广告来源信息，并绑定到adSourceView
        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // A missing source or call-to-action is made INVISIBLE rather than GONE, so the template
        // keeps its layout space.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        // 获取并展示行动按钮，并绑定到callToActionView
        if(nativeAd.getCallToAction() != null){
            ((Button)nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);

        // 注册视频播放状态回调
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The video listener only logs and is attached only when the ad has video.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    Log.i(TAG, "NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    Log.i(TAG, "NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    Log.i(TAG, "NativeAd video play end.");
                }
            });
        }
        // Binds the ad to the view before the download button is registered against it.
        nativeView.setNativeAd(nativeAd);
        // 获取并展示下载类广告按钮，并绑定到appDownLoadButton
        AppDownloadButton appDownLoadButton = nativeView.findViewById(R.id.app_download_btn);
        // When hw_download_btn_is_full is true, the alternate download button app_download_btn_v2
        // replaces the default one.
        if(JNIHelper.isLocalConfigKey("hw_download_btn_is_full") && JNIHelper.getLocalConfigBool("hw_download_btn_is_full")){
            appDownLoadButton = nativeView.findViewById(R.id.app_download_btn_v2);
        }
        // register returning true means the SDK accepted the download button. The button is then
        // shown and the call-to-action is hidden, unless the full-width variant is set, in which
        // case both stay visible. Otherwise the download button is removed and the call-to-action
        // is shown.
        if (nativeView.register(appDownLoadButton)) {
            appDownLoadButton.setVisibility(View.VISIBLE);
            appDownLoadButton.refreshAppStatus();
            if(JNIHelper.isLocalConfigKey("hw_download_btn_is_full")&&JNIHelper.getLocalConfigBool("hw_download_btn_is_full")){
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeView.findViewById(R.id.app_download_btn) >>>>  "+nativeView.findViewById(R.id.app_download_btn).getVisibility());
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeView.findViewById(R.id.app_download_btn) >>>>  "+nativeView.findViewById(R.id.app_download_btn).getVisibility());
            }else {
                nativeView.getCallToActionView().setVisibility(View.GONE);
            }
        } else {
            appDownLoadButton.setVisibility(View.GONE);
            nativeView.getCallToActionView().setVisibility(View.VISIBLE);
        }

//        nativeAd.setDislikeAdListener一般是为有关闭按钮的原生广告标定的，如果不用开发者的关闭按钮，就没用了
        nativeAd.setDislikeAdListener(new DislikeAdListener() {
            @Override
            public void onAdDisliked() {
                // Clears the shared overlay and destroys this ad.
                rootContainer.removeAllViews();
                nativeAd.destroy();
            }
        });
        if(showCloseBtn){
            ImageView closeBtn = linkAdView.findViewById(R.id.native_close);
            // Size and alpha overrides apply only when set from config; the size is read in dp and
            // applied to both width and height.
            if(closeBtn_size >-1){
                closeBtn.getLayoutParams().width = DensityUtil.dip2px(mActivity,closeBtn_size);
                closeBtn.getLayoutParams().height = DensityUtil.dip2px(mActivity,closeBtn_size);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner关闭按钮改变尺寸  >>>>  ："+closeBtn_size);
            }
            if(closeBtn_alpha >-1){
                closeBtn.setAlpha(closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner关闭按钮改变透明度  >>>>  ："+closeBtn_alpha);
            }

            //如果requestCustomDislikeThisAd设为true，这不显示广告原来的关闭按钮。点击这个按钮或者相应的事件
            linkAdView.findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides clearing the overlay and destroying the ad, this marks
                    // huaweiAd.isBannerShow false so the owner knows no banner is on screen.
                    rootContainer.removeAllViews();
                    nativeAd.destroy();
                    huaweiAd.isBannerShow = false;
                }
            });
        }else {
            linkAdView.findViewById(R.id.native_close).setVisibility(View.GONE);
        }


        return nativeView;
    }

    /**
     * Each call rebuilds the loader through initAd() before requesting, and the request events are
     * reported after loadAd is issued.
     */
    public void loadAd() {
        initAd();
        if (nativeAdLoader != null) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "===============loadNativeBannerAd===============");
            // 发起广告请求
            nativeAdLoader.loadAd(new AdParam.Builder().build());
            JNIHelper.eventWithName(AdEventConfig.native_banner_request);
            JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER,YouzhiAdStatus.REQUEST,new AdEventParameter(adId));
        }

    }



    /**
     * Setting isPreLoad to false makes any later load callback display its ad at once and lets
     * failures fall back to the next index.
     */
    public void showAd() {
        JNIHelper.eventWithName("原生Banner被调用");
        isPreLoad = false;

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showTopNativeBannerAd >>>>  width="+adWidth+" height="+adHeight);
        if(preLoadNativeAd != null){
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "showTopNativeBannerAd >>>> 有预缓存广告，先显示预缓存的广告>>>>");
            showAd(preLoadNativeAd);
            // Cleared so a preloaded ad is displayed only once; the next showAd() requests a new
            // one.
            preLoadNativeAd = null;
        } else {
            this.loadAd();
        }
    }

    /**
     * Empties the overlay but leaves it attached. The next showAd(NativeAd) removes it through
     * initNativeBannerView.
     */
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeBannerAd >>>>  hideAd #index="+adIndex);
        if(rootContainer!= null && rootContainer.getChildCount()>0 ){
            rootContainer.removeAllViews();
        }
        if (curNativeAd != null) {
            curNativeAd.destroy();
        }
    }

    /**
     * The parameter shadows the field of the same name; the ad given here is what gets rendered.
     */
    private void showAd(NativeAd curNativeAd) {

        initNativeBannerView();
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showTopNativeBannerAd >>>>showAd >>>>" );
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity,adWidth),DensityUtil.dip2px(mActivity,adHeight));
            // Together with CENTER_HORIZONTAL, this pins the banner to the top center of the
            // full-screen overlay.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootContainer.addView(createMediumAdView(curNativeAd, rootContainer), layoutParams);
            // The alpha is set on the whole overlay, so it fades the banner and its close button
            // together.
            rootContainer.setAlpha(0.3f);

        } catch (Exception e) {
            // Any exception while building the view is only printed, so callers see no failure and
            // the overlay may stay empty.
            e.printStackTrace();
        }
    }

}
