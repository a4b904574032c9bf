package com.velsavex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velsavex.jni.JNIHelper;

/**
 * Stand-in for the game engine's main activity (a host program, not part of this project): it
 * starts the ad module and forwards its lifecycle to it, as the engine's activity does.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JNIHelper.initAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JNIHelper.huaweiAd.doResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JNIHelper.huaweiAd.doPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JNIHelper.huaweiAd.doRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JNIHelper.huaweiAd.doDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JNIHelper.huaweiAd.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        JNIHelper.huaweiAd.gameExit();
    }
}
