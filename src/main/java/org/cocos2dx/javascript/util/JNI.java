/*
 * Static bridge between the Cocos2d-x script runtime and Android. Its methods start ads, billing,
 * analytics and system actions, and results go back through callJsScript, which runs
 * cc.appSdk._jni_<call> on the GL thread. All state is static and shared. mainActivity must be
 * assigned first. onCreate then builds the analytics tables and both ad wrappers. init sends the
 * user info to script and creates the BillingManager that buy and restoreSubscription need. Ad and
 * analytics work is posted to the UI thread. _isShowRewardVideo is shared with RewardVideoShowTask
 * and cleared by the reward-video callbacks.
 */
package org.cocos2dx.javascript.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.pay.BillingManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述:JNI调用JAVA   <br/>
 */
public class JNI {
    private static String TAG = "JNI";
    private static BillingManager _billingManager;
    /**
     * Must be assigned before vibrate is called.
     */
    public static Vibrator mVibrator;
    /*主 Activity*/
    public static AppActivity mainActivity = null;

    static RewardVideoAd _rewardVideoAd;
    static InterstitialAd _interstitialAd;
    /**
     * Order matters: the GameEvent tables come first, and both ad constructors read mainActivity,
     * so it must already be set.
     */
    public static void onCreate() {
        Log.d(TAG, "JNI onCreate");
        GameEvent.Init();
        _rewardVideoAd = new RewardVideoAd();
        _interstitialAd = new InterstitialAd();
    }
    public static void onDestroy() {
        _rewardVideoAd.destroy();
        _interstitialAd.destroy();
    }
    public static String getDeviceId() {
        return DeviceConfig.getDeviceId(mainActivity);
    }
    /**
     * Passes the SdkConfig channel and the device id to script, as in
     * cc.appSdk._jni_setUserInfo('google_play', '<id>'), then creates the BillingManager.
     */
    public static void init() {
        Log.d(TAG, "JNI init : " + JNI.getDeviceId());
        callJsScript("setUserInfo('" + SdkConfig.CHANNEL + "', '" + JNI.getDeviceId() + "')");
        _billingManager = new BillingManager(mainActivity);
    }
    /**
     * Maps the default locale to "en", "zh" or "tw". Language zh with country CN gives "zh"; zh
     * with any other country, such as zh_TW or zh_HK, gives "tw"; every other language gives "en".
     */
    public static String getSysLang() {
        String lang = "en";
        if(Locale.getDefault().getLanguage().equals("zh")){
            String country = Locale.getDefault().getCountry();
            if("CN".equals(country)){
                lang = "zh";
            }
            else {
                lang = "tw";
            }
        }
        return lang;
    }
    public static void preLoadVideoAd(String id) {
        Log.d(TAG, "preLoadVideoAd => " + id);
    }

    /**
     * Called by RewardVideoAd.error. The first script argument is empty, and clearing the flag
     * lets the next showVideoAd through.
     */
    public static void onRewardVideoAdError(String str) {
        // escape the message so it stays inside the JS string literal
        callJsScript("onVideoAdError('', '" + escapeJsString(str) + "')");
        _isShowRewardVideo = false;
    }

    public static void onRewardVideoAdShow() {
        callJsScript("onVideoAdShow()");
    }

    /**
     * isOk is RewardVideoAd's reward flag, so script learns whether the reward was earned before
     * the ad closed; clearing the flag allows a new show.
     */
    public static void onRewardVideoAdClose(boolean isOk) {
        callJsScript("onVideoAdClose(" + isOk + ")");
        _isShowRewardVideo = false;
    }

    /**
     * Set when a reward-video show is queued, and cleared by the close and error callbacks above.
     */
    static boolean _isShowRewardVideo;
    /**
     * The show is posted to the UI thread through RewardVideoShowTask, which checks and sets the
     * flag there.
     */
    public static void showVideoAd(String id) {
        mainActivity.runOnUiThread(new RewardVideoShowTask());
    }

    public static void showFullVideoAd(String id) {
        Log.d(TAG, "showFullVideoAd" + id);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
            }
        });
    }
    /**
     * Vibrates for 100 ms; mVibrator must be set first.
     */
    public static void vibrate() {
        mVibrator.vibrate(100);
    }
    public static void showExitBox() {
        // Like callJsScript, this evaluates script on the GL thread, but it calls cc.showExitBox
        // directly, without the _jni_ prefix.
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.showExitBox()");
            }
        });
    }
    /**
     * onKillProcess comes first so the analytics SDK can save its data before finish and
     * System.exit(0) end the process.
     */
    public static void exit() {
        MobclickAgent.onKillProcess(mainActivity);
        mainActivity.finish();
        System.exit(0);
    }
    /**
     * Reports one event to two SDKs on the UI thread: TalkingDataGA gets every key unchanged, and
     * GameEvent.Report sends the filtered, renamed version. An empty jsonParams or a parse failure
     * skips both reports, but the name check below still runs.
     */
    public static void gameEvent(final String name, final String jsonParams) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "游戏事件 name:" + name + " => " + jsonParams);
                Map<String,Object> map = new HashMap<String,Object>();
                if(jsonParams.length() > 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonParams);
                        Iterator<String> iterator = jsonObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            map.put(key, jsonObj.get(key));
                        }
                        TalkingDataGA.onEvent(name, map);
                        GameEvent.Report(name, jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When the event that GameEvent maps to ad_video_show is reported, the
                // reward-video ad is also confirmed with the SDK.
                if(name.equals("视频广告显示")){
                    _rewardVideoAd.confirmUWSAd();
                }
            }
        });
    }
    /**
     * Needs both isCreate and level. If either is missing or has the wrong type, getBoolean or
     * getInt throws and no level is set.
     */
    public static void reportPlayerInfo(String jsonParams) {
        try {
            JSONObject jsonObj = new JSONObject(jsonParams);
            final boolean isCreate = jsonObj.getBoolean("isCreate");
            final int level = jsonObj.getInt("level");
            TDGAAccount account = TDGAAccount.getTDGAccount(mainActivity);
            account.setLevel(level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void showStoreReview() {
        // Opens the app's store page. FLAG_ACTIVITY_NEW_TASK is required because the intent is
        // started from the Application context rather than from an Activity.
        Uri appUri = Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
        Log.d(TAG, "showStoreReview -> uri:" + appUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplication().startActivity(intent);
    }

    public static void showInterstitialAd(String id) {
        Log.d(TAG, "showInterstitialAd => " + id);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _interstitialAd.show();
            }
        });
    }

    public static void preLoadBannerAd(String id) {
        
    }
    public static void showBannerAd(String id) {
        Log.d(TAG, "showBannerAd => " + id);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
            }
        });
    }
    public static void hideBannerAd(String id) {
        Log.d(TAG, "hideBannerAd => " + id);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
            }
        });
    }
    public static void preLoadInterstitialAd(String id) {
        Log.d(TAG, "preLoadInterstitialAd => " + id);
    }
    /**
     * These two setters write static BillingManager fields, so they can be called before init
     * creates the manager.
     */
    public static void setPublicKey(String publicKey) {
        BillingManager.PublicKey = publicKey;
    }
    public static void setSubscriptionSKU(String SKU) {
        BillingManager.SubscriptionSKU = SKU;
    }
    /**
     * Requires init to have run first, because that is where _billingManager is created.
     */
    public static void buy(String SKU) {
        _billingManager.Buy(SKU);
    }
    /**
     * Purchase results are escaped and wrapped in double quotes before going to script.
     */
    public static void onBuySucceed(String payload) {
        callJsScript("onBuySucceed(\"" + escapeJsString(payload) +  "\")");
    }
    public static void onBuyCancel() {
        callJsScript("onBuyCancel()");
    }
    public static void onBuyError(String errMsg) {
        callJsScript("onBuyError(\"" + escapeJsString(errMsg) +  "\")");
    } 
    private static String escapeJsString(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    public static void restoreSubscription() {
        _billingManager.querySubscription();
    }
    public static void onSubscriptionStateChange(boolean value) {
        callJsScript("onSubscriptionStateChange(" + value +  ")");
    }
    /**
     * Every Java-to-script callback goes through here. The prefix means a call such as
     * onBuyCancel() runs as cc.appSdk._jni_onBuyCancel(). Evaluation happens later on the GL
     * thread, not before this method returns.
     */
    public static void callJsScript(final String js) {
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.appSdk._jni_" + js);
            }
        });
    }
}
