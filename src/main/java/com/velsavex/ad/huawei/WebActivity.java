/*
 * Opens the user agreement or the privacy page in a WebView, chosen by the "jumpType" intent
 * extra. "userText" selects the agreement; anything else, including a missing extra, selects the
 * privacy page. When show_local_privacy is true, a bundled asset is loaded with a file prefix
 * chosen from the package name. Otherwise a remote page is picked by package prefix, and the
 * yhxy_url or yszc_url config can override it. Links stay inside the WebView, and the close view
 * finishes the activity.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsavex.jni.JNIHelper;

public class WebActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        WebView wv_webview = findViewById(R.id.wv_webview);
        String jumpType =  getIntent().getStringExtra("jumpType");
        String url;
        String pkName = getPackageName();
        if(JNIHelper.isLocalConfigKey("show_local_privacy") && JNIHelper.getLocalConfigBool("show_local_privacy")){
            String pre = "file:///android_asset/";
            // The first matching package prefix wins; other packages use the plain asset file
            // names.
            if(pkName.startsWith("com.zhuoqu")){
                pre = "file:///android_asset/zhuoqu_";
            }else if(pkName.startsWith("com.sihai")){
                pre = "file:///android_asset/sihai_";
            }else if(pkName.startsWith("com.ywhy")){
                pre = "file:///android_asset/ywhy_";
            }else if(pkName.startsWith("com.qhwl")){
                pre = "file:///android_asset/qhwl_";
            }else if(pkName.startsWith("com.jfwx")){
                pre = "file:///android_asset/jfwx_";
            }
            // The null check lets a missing extra fall through to the privacy page.
            if(jumpType!= null && jumpType.equals("userText")){
                url = pre+"agreement.html";
            }else {
                url = pre+"privacy.html";
            }
        }else {
            if(jumpType!= null && jumpType.equals("userText")){
                url = "https://policy.example/html/agreement_yz.html";
                if(getPackageName().startsWith("com.ywhy")){
                    url = "https://policy.example/html/agreement_yw.html";
                }else if(getPackageName().startsWith("com.qhwl")){
                    url = "https://policy.example/html/agreement_qh.html";
                }else if(getPackageName().startsWith("com.jfwx")){
                    url = "https://policy.example/html/agreement_jf.html";
                }
                // A configured URL replaces the package-based default, whatever the package.
                if(JNIHelper.isLocalConfigKey("yhxy_url")){
                    url = JNIHelper.getLocalConfigStr("yhxy_url");
                }
            }else {
                url = "https://policy.example/html/yozhi_hw.html";
                if(getPackageName().startsWith("com.ywhy")){
                    url = "https://policy.example/html/yowan_hw.html";
                }else if(getPackageName().startsWith("com.qhwl")){
                    url = "https://policy.example/html/qhwx.html";
                }else if(getPackageName().startsWith("com.jfwx")){
                    url = "https://policy.example/html/jfwx.html";
                }
                if(JNIHelper.isLocalConfigKey("yszc_url")){
                    url = JNIHelper.getLocalConfigStr("yszc_url");
                }
            }
        }


        wv_webview.getSettings().setJavaScriptEnabled(true); //开启js能力
        wv_webview.loadUrl(url);
        // Loading the requested URL in the same view and returning true keeps navigation inside
        // this WebView.
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Closing only finishes this activity and returns to the screen that opened it.
        findViewById(R.id.closeBtnView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
    }
}
