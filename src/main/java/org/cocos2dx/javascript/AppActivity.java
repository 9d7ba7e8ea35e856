/*
 * Android entry activity for the Cocos2d-x engine. On create, after the engine's own setup, it
 * puts itself and the vibrator service into JNI's static fields, starts the Umeng and TalkingData
 * SDKs with SdkConfig's keys and channel, and only then calls JNI.onCreate. On destroy,
 * JNI.onDestroy runs before the engine's teardown. The back key goes to JNI.showExitBox.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SdkConfig;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JNI.mainActivity = this;
        JNI.mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        UMConfigure.init(this, SdkConfig.UMAppKey, SdkConfig.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        TalkingDataGA.init(this, SdkConfig.TalkingDataAppId, SdkConfig.CHANNEL);
        JNI.onCreate();
    }

    @Override
    protected void onDestroy() {
        JNI.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JNI.showExitBox();
            // Returning true consumes the key, so the superclass never sees it and the back key
            // does not close the activity by default.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
