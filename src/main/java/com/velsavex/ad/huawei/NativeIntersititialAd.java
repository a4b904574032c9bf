/*
 * Shows Huawei native ads as interstitials. A loader fetches an ad, and its view is built from a
 * layout template and centred in one full-screen container laid over the activity. Config read
 * once in the constructor decides whether a custom close button is used and its size, delay and
 * alpha, plus whether a click closes the ad and whether an impression hides the banner. In polling
 * mode ads are loaded ahead of time and held off screen until displayAd() shows them; otherwise
 * displayAd() loads and shows on arrival. A failed request, or a display with nothing ready, hands
 * over to huaweiAd at adIndex+1, and each close through hideAd() reports to huaweiAd and starts
 * the next preload.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import org.json.JSONObject;

public class NativeIntersititialAd {
    /**
     * Used only by the video lifecycle logs in createMediumAdView().
     */
    private String TAG = "nativeInterset";
    private Activity mActivity;
    private HuaweiAd huaweiAd;
    private String adId;
    private int adIndex;
    /**
     * Static, so every instance shares one full-screen container, added to the activity of the
     * latest instance built for a new activity. hideAd() clears all of its children, whichever
     * instance added them.
     */
    private static RelativeLayout rootContainer;
    /**
     * Set by preLoadAd() and cleared by displayAd(). The loader callbacks read it to decide
     * whether a delivered ad is shown at once and whether a failure falls through to the next
     * index.
     */
    private boolean  isPreLoad = false;
    private NativeAd preLoadNativeAd = null;
    /**
     * The ad last delivered by the loader. isReady() tests it, and hideAd() nulls it only when it
     * clears something on screen.
     */
    private NativeAd curNativeAd = null;
    Configuration cf = null;
    /**
     * Orientation captured once at construction; nothing here refreshes it on rotation.
     */
    int ori = 0;
    private boolean showCloseBtn = true;
    /**
     * A value of -1 in these three fields means the key was absent, and createMediumAdView() then
     * leaves that aspect of the close button as the layout defines it.
     */
    private int closeBtn_size = -1;
    private int closeBtn_delay_time = -1;
    private float closeBtn_alpha = -1;
    private boolean ad_click_closeAd = true;
    private boolean isInterstitalhideBanner = false;
    public boolean isPoll = false;

    public NativeIntersititialAd(HuaweiAd huaweiAd,Activity activity,String adId, int adIndex,boolean isPoll){
        this.adIndex = adIndex;
        this.huaweiAd = huaweiAd;
        this.mActivity = activity;
        this.adId = adId;
        cf = activity.getResources().getConfiguration(); //屏幕方向
        ori = cf.orientation;
        this.isPoll = isPoll;

        if(JNIHelper.isLocalConfigKey("show_native_ad_close_btn")){
            showCloseBtn =  JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }

        if(JNIHelper.isLocalConfigKey("interstitial_click_close")){
            ad_click_closeAd =   JNIHelper.getLocalConfigBool("interstitial_click_close");
        }

        if(JNIHelper.isLocalConfigKey("interstitial_close_but_size")){
            closeBtn_size =  JNIHelper.getLocalConfigInt("interstitial_close_but_size");
        }

        if(JNIHelper.isLocalConfigKey("interstitial_close_delay_time")){
            closeBtn_delay_time = JNIHelper.getLocalConfigInt("interstitial_close_delay_time");
        }

        if(JNIHelper.isLocalConfigKey("interstitial_show_hidden_banner")){
            isInterstitalhideBanner = JNIHelper.getLocalConfigBool("interstitial_show_hidden_banner");
        }

        if(JNIHelper.isLocalConfigKey("interstitial_close_but_alpha")){
            // The config string is read in tenths, so "5" gives alpha 0.5. A non-numeric string
            // makes Float.valueOf throw NumberFormatException out of the constructor.
            closeBtn_alpha = (float)(0.1 * Float.valueOf( JNIHelper.getLocalConfigStr("interstitial_close_but_alpha")));
        }

        JNIHelper.eventWithName("原生插屏执行初始化");

        // The loader must exist before preLoadAd() and the container before any display. With
        // isPoll set, construction already starts a hidden load.
        initAd();
        initNativeAdView();
        preLoadAd();
    }

    private void setCloseBtnStyle(){

    }

    private void initAd(){

        // The show count picks the ad-choices corner, and anything above 3 falls back to 0. For
        // example, a count of 2 stays 2, while a count of 5 becomes 0.
        int  closePosition = huaweiAd.interset_ad_show_count;
        if( closePosition > 3)  closePosition = 0;

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initNativeInsertAd >>>>  closePosion="  + closePosition  );

        builder = new  NativeAdLoader.Builder(mActivity, adId);
        // Without the custom button, the SDK's own choices icon is placed at closePosition. With
        // it, custom dislike is requested and position 4 is used instead.
        if(!showCloseBtn){//广告自带的关闭按钮
            adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(closePosition).build();
        }else { //自定义关闭按钮
            adConfiguration = new NativeAdConfiguration.Builder().setRequestCustomDislikeThisAd(true).setChoicesPosition(4).build();
        }

        builder.setNativeAdOptions(adConfiguration);
        //设置原生广告加载结束的回调
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_success);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(adId));
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onNativeAdLoaded >>>>  "  + ad.toString() + "  #id=" + adId +"   #index=" + adIndex+ " #isPreLoad="+isPreLoad);
                // Any previously held ad is destroyed before being replaced, whether or not its
                // view is still in the container.
                if(curNativeAd != null){
                    curNativeAd.destroy();
                }
                curNativeAd = ad;

                // While preloading, the ad is only stored; displayAd() shows it later.
                if(!isPreLoad){
                    displayAd(ad);
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) { /**当原生广告加载失败时，调用该方法*/
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(adId));
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_error);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onAdFailed >>>>  onAdFailed" + errorCode + "  #id=" + adId +"   #index=" + adIndex);
                // A failed preload stays silent. A failed on-demand load passes the slot to the
                // next configured interstitial.
                if(!isPreLoad) {
                    huaweiAd.showIntersitialAdByConfigs(adIndex+1);
                }
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_click_success);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.CLICK,new AdEventParameter(adId));
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeInsertAd: onAdClicked >>>>  #id=" + adId +"   #index=" + adIndex);

                // Closing goes through hideAd(), so a click also triggers a preload and the close
                // callback to huaweiAd.
                if(ad_click_closeAd){ //点击后关闭
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏点击之后关闭广告  >>>> ");
                    hideAd(curNativeAd);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_show_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(adId));

                // The empty string passed to hideBanner() is the argument as given; its meaning
                // lies in HuaweiAd.
                if(isInterstitalhideBanner){ //隐藏banner
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏显示成功后隐藏banner >>>>");
                    huaweiAd.hideBanner("");
                }
            }
        });
          nativeAdLoader = builder.build();
    }

    private void initNativeAdView(){
        // The container is rebuilt when the activity changes, because a view added to an older
        // activity would not appear in the new one.
        if(rootContainer == null || rootContainer.getContext() != mActivity){
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initNativeBannerView >>>>  "  );
            rootContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootContainer.setGravity(Gravity.CENTER);
            mActivity.addContentView(rootContainer,params);
        }
    }

    private void hideAd(NativeAd nativeAd){
        // The ad is destroyed, and no longer counts as ready, only if something is on screen.
        // Even so, the preload and the close callback always run.
        if(rootContainer != null && rootContainer.getChildCount() > 0 ){
            rootContainer.removeAllViews();
            if(nativeAd != null){
                nativeAd.destroy();
            }
            curNativeAd = null;
        }
        preLoadAd();
        huaweiAd.interAdOnClose(adIndex + 1);
    }

    public View createMediumAdView(final NativeAd nativeAd, ViewGroup container){
        // Inflating with a null parent drops the template root's layout params; displayAd()
        // supplies its own when adding the view.
        final View adView = LayoutInflater.from(container.getContext()).inflate(R.layout.native_common_medium_template, null);

        // Registering the Views
        NativeView nativeView = adView.findViewById(R.id.native_medium_view);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));


        ((TextView)nativeView.getTitleView()).setText(nativeAd.getTitle());


        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // INVISIBLE rather than GONE keeps the source view's space in the layout when the ad has
        // no source.
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);


        if (null != nativeAd.getCallToAction()) {
            ((Button)nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = nativeAd.getVideoOperator();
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

        // The ad is bound before the download button is registered against this view.
        nativeView.setNativeAd(nativeAd);

        // Records this object on huaweiAd as the interstitial currently on screen.
        huaweiAd.curNativeInterstitialAd = this;

        AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
        // This register call sits inside the log message, so it runs whenever the log line is
        // built, registering the default download button.
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeView.register >>>>  " +  nativeView.register(appDownloadButton));

        if(JNIHelper.isLocalConfigKey("hw_download_btn_is_full") && JNIHelper.getLocalConfigBool("hw_download_btn_is_full")) {
            appDownloadButton = nativeView.findViewById(R.id.app_download_btn_v2);
        }

        // When the full-size option is on, the v2 button is registered instead. If registration
        // succeeds, the download button replaces the call-to-action button; otherwise the
        // call-to-action button is shown.
        if (nativeView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshAppStatus();

            if(JNIHelper.isLocalConfigKey("hw_download_btn_is_full") && JNIHelper.getLocalConfigBool("hw_download_btn_is_full")) {
                nativeView.findViewById(R.id.app_download_btn).setVisibility(View.VISIBLE);
            }

            nativeView.getCallToActionView().setVisibility(View.GONE);
        } else {
            appDownloadButton.setVisibility(View.GONE);
            nativeView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        nativeAd.setDislikeAdListener(new DislikeAdListener() {
            @Override
            public void onAdDisliked() {//启动不喜欢广告之后关闭原生广告
                    hideAd(nativeAd);
            }
        });

        if(showCloseBtn){//启用自定义关闭按钮
            ImageView closeBtn = adView.findViewById(R.id.native_close);
            if(closeBtn_size > -1){ //改变关闭按钮大小
                closeBtn.getLayoutParams().width = DensityUtil.dip2px(mActivity,closeBtn_size);
                closeBtn.getLayoutParams().height = DensityUtil.dip2px(mActivity,closeBtn_size);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮改变尺寸  >>>>  ："+closeBtn_size);

            }

            if(closeBtn_delay_time > -1){ //关闭按钮显示延迟
                closeBtn.setVisibility(View.INVISIBLE);
                // The no-argument Handler binds to the calling thread's Looper. The delay is
                // configured in seconds, so a value of 3 reveals the button after 3000 ms.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        closeBtn.setVisibility(View.VISIBLE);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮延迟" + closeBtn_delay_time + "秒展示 >>>>  "  );
                    }
                }.sendEmptyMessageDelayed(0,closeBtn_delay_time * 1000);
            }

            if(closeBtn_alpha > -1){//改变透明度
                closeBtn.setAlpha(closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏关闭按钮改变透明度  >>>>  ："+closeBtn_alpha);
            }

            adView.findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { //关闭原生广告回调
                    hideAd(nativeAd);
                }
            });
        }else{
            adView.findViewById(R.id.native_close).setVisibility(View.GONE);
        }

        // The NativeView found in the inflated layout is what gets added to the container.
        return nativeView;
    }

    /**
     * The loader and its options are rebuilt by initAd() on every loadAd() call.
     */
    NativeAdLoader.Builder builder = null;
    NativeAdConfiguration adConfiguration = null;
    NativeAdLoader nativeAdLoader;

    public void loadAd(){
        // Rebuilds the loader on every load. initNativeAdView() does nothing once the shared
        // container exists on this instance's activity.
        initAd();
        initNativeAdView();
        if(nativeAdLoader != null){
            JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST,new AdEventParameter(adId));
            JNIHelper.eventWithName(AdEventConfig.native_intersititial_request);
            // The request events are sent before the load, so every load attempt is counted even
            // if it later fails.
            nativeAdLoader.loadAd(new AdParam.Builder().build());
        }
    }

    private void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"NativeIntersetAd >>>> preLoadAd #id="  + adId   + "  #adindex= " + adIndex+" #isPoll="+isPoll);
        // Without polling, nothing is loaded ahead; displayAd() loads on demand instead.
        if(!isPoll){ //不使用轮询
            return;
        }
        isPreLoad = true;
        loadAd();
    }


    public void displayAd(){
        isPreLoad = false;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showNativeIntersetAd >>>>  " );

        // In polling mode a held ad is shown at once. Otherwise a new preload starts and this show
        // request moves to the next index.
        if(isPoll) {
            if (isReady()) {
                displayAd(curNativeAd);
                preLoadNativeAd = null;
            } else {
                preLoadAd();
                // preLoadAd() has just set isPreLoad to true again, so an ad arriving from this
                // load is held rather than shown over the fallback.
                huaweiAd.showIntersitialAdByConfigs(adIndex+1);
            }
        }else{
            isPreLoad = false;
            // With isPreLoad false, the loaded callback displays the ad as soon as it arrives.
            loadAd();
        }
    }

    private boolean isReady(){
        return curNativeAd != null;
    }

    private JSONObject getShowStyle(){
        try {
        // Styles rotate through huaweiAd.native_style. For example, if style A has maxShowCount 2
        // and showCount 2, A is reset to 0 and the index advances, wrapping to 0 past the end. A
        // maxShowCount of -1 never rotates, and the newly chosen style's own limit is not checked.
        JSONObject  style = huaweiAd.native_style[huaweiAd.cur_interset_ad_style];
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showNativeIntersetAd >>>> style >>>>>>>>>>>>" + style.toString());
        int curPoll = style.getInt("showCount");
        int maxPoll = style.getInt("maxShowCount");
        if (maxPoll != -1 && curPoll >= maxPoll) {
            style.put("showCount", 0);
            huaweiAd.cur_interset_ad_style ++ ;
            if (huaweiAd.cur_interset_ad_style >= huaweiAd.native_style.length) {
                huaweiAd.cur_interset_ad_style = 0;
            }
            style = huaweiAd.native_style[huaweiAd.cur_interset_ad_style];
        }
        return style;
        } catch (Exception e) {
            e.printStackTrace();
            return huaweiAd.native_style[huaweiAd.cur_interset_ad_style];
        }
    }

    private void displayAd(NativeAd nativeAd){
        try {
            JSONObject style = getShowStyle();
            // The count is raised before the size is read, so it counts display attempts,
            // including ones that later fail.
            style.put("showCount", style.getInt("showCount") + 1);

            int width = style.getInt("width");
            int height = style.getInt("height");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "showNativeIntersetAd >>>> width= " + width  + " #height=" + height +" # style=" + style.toString());

            // Width and height are used as raw pixel values, where -1 and -2 act as MATCH_PARENT
            // and WRAP_CONTENT.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            rootContainer.addView(createMediumAdView(nativeAd, rootContainer), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point that closes the currently held ad, with the same preload and close
     * callback as the other close paths.
     */
    public void hideSelf(){
        hideAd(curNativeAd);
    }
}
