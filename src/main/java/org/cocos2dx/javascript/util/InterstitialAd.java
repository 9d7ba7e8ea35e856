/*
 * Wraps one TradPlusInterstitialExt ad unit for plain interstitials. The constructor creates it
 * for SdkConfig.TradPlus_InterstitialAd_Id, registers this object for its callbacks and starts
 * loading its configuration. After that, JNI.showInterstitialAd calls show on the UI thread and
 * JNI.onDestroy calls destroy. JNI.mainActivity must be set before construction because it is
 * passed as the ad's context. Unlike RewardVideoAd, every callback here only logs, so no outcome
 * reaches the script side.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class InterstitialAd implements TradPlusInterstitial.InterstitialAdListener, OnAllInterstatitialLoadedStatusListener {
    private static final String TAG = "InterstitialAd";
    /**
     * Created once in the constructor; every other method dereferences it.
     */
    private TradPlusInterstitialExt mTradPlusInterstitial = null;

    public InterstitialAd() {
        Log.d(TAG, "init begin");
        mTradPlusInterstitial = new TradPlusInterstitialExt(
            JNI.mainActivity, SdkConfig.TradPlus_InterstitialAd_Id, true
        );
        mTradPlusInterstitial.setInterstitialAdListener(this);
        // The can-load callback only logs; nothing here waits on it.
        mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
            @Override
            public void canLoad() {
                Log.d(TAG, "canLoad");
            }
        });
        // Both listeners are attached before loadConfig, so callbacks triggered by the load are
        // delivered to this object.
        mTradPlusInterstitial.loadConfig();
        Log.d(TAG, "init ended");
    }

    public void destroy() {
        mTradPlusInterstitial.destroy();
    }

    public void confirmUWSAd() {
        Log.d(TAG, "confirmUWSAd");
        mTradPlusInterstitial.confirmUWSAd();
    }

    /**
     * The boolean result of show is not checked here, so a failed show shows up only in the log of
     * onInterstitialFailed.
     */
    public void show() {
        mTradPlusInterstitial.show();
    }

    /**
     * 插屏广告加载成功的回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialLoaded(final TradPlusInterstitial tpInter) {
        // Builds a one-line summary of the loaded ad, used only for the debug log.
        final String msg = String.format("type(%s) unit(%s) pos(%d) channel(%s)",
            tpInter.getAdType(), tpInter.getAdUnitId(), tpInter.getAdPosition(), tpInter.getChannelName());
        Log.d(TAG, "onInterstitialLoaded => " + msg);
    }

    /**
     * 插屏广告加载失败的回调
     * @param tpInter 广告的对象
     * @param errorCode 错误码
     */
    @Override
    public void onInterstitialFailed(TradPlusInterstitial tpInter, TradPlusErrorCode errorCode) {
        Log.d(TAG, "onInterstitialFailed : " + errorCode.toString());
    }

    /**
     * 插屏广告展示回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialShown(TradPlusInterstitial tpInter) {
        Log.d(TAG, "onInterstitialShown");
    }

    /**
     * 插屏广告关闭回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialDismissed(TradPlusInterstitial tpInter) {
        Log.d(TAG, "onInterstitialDismissed");
    }

    /**
     * 插屏广告点击回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialClicked(TradPlusInterstitial tpInter) {
        Log.d(TAG, "onInterstitialClicked");
    }

    /**
     * Reward callback
     * @param tpInterstitial ad object
     * @param rewardName reward item
     * @param rewardNumber reward amount
     */
    @Override
    public void onInterstitialRewarded(TradPlusInterstitial tpInterstitial, String rewardName, int rewardNumber) {
        Log.d(TAG, "onInterstitialRewarded : " + rewardName + " => " + rewardNumber);
    }

    /**
     * Load status callback
     * @param success whether loading succeeded
     * @param message status message
     */
    @Override
    public void onLoadStatus(boolean success, String message) {
        Log.d(TAG, "onLoadStatus : " + success + " => " + message);
    }
}
