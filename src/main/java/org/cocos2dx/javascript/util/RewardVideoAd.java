/*
 * Drives the rewarded-video ad unit and turns the SDK's callbacks into one result per show for
 * script. Three flags track a show: mIsShow from show until the show ends, mIsShowSucc once the ad
 * is on screen, and mIsReward once the reward is granted. A show ends either through
 * onInterstitialDismissed, which reports close with the reward flag, or through error, which
 * reports failure. Both paths call completed, and the JNI callbacks they trigger clear the JNI
 * show guard. Example: show, shown, rewarded, dismissed yields onVideoAdClose(true); without the
 * rewarded step the result is false.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class RewardVideoAd implements TradPlusInterstitial.InterstitialAdListener, OnAllInterstatitialLoadedStatusListener {
    private static final String TAG = "RewardVideoAd";
    private TradPlusInterstitialExt mTradPlusInterstitial = null;
    private boolean mIsShow = false;
    private boolean mIsShowSucc = false;
    private boolean mIsReward = false;


    public RewardVideoAd() {
        Log.d(TAG, "init begin");
        mTradPlusInterstitial = new TradPlusInterstitialExt(
            JNI.mainActivity, SdkConfig.TradPlus_RewardVideoAd_Id, true
        );
        mTradPlusInterstitial.setInterstitialAdListener(this);
        mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
            @Override
            public void canLoad() {
                Log.d(TAG, "canLoad");
            }
        });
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

    public void show() {
        // Rejects a second show while one is still in progress.
        if( mIsShow ){
            Log.d(TAG, "already show");
            return;
        }
        mIsShow = true;
        mIsShowSucc = false;
        // A false result means nothing was shown, so the show ends at once with an error.
        boolean ret = mTradPlusInterstitial.show();
        if( !ret ){
            error("show fail");
        }
    }

    /**
     * Resets all three flags so the next show starts clean; called when a show ends either way.
     */
    private void completed(){
        mIsShow = false;
        mIsShowSucc = false;
        mIsReward = false;
    }

    /**
     * Notifies script only while a show is in progress, so failures outside a show are not
     * reported as a show error.
     */
    private void error(String str){
        if( mIsShow ){
            JNI.onRewardVideoAdError(str);
        }
        completed();
    }

    /**
     * 插屏广告加载成功的回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialLoaded(final TradPlusInterstitial tpInter) {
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
        // A failure counts as a show error only before the ad appeared and before any reward.
        // After onInterstitialShown it is only logged, and the show still ends on dismissal.
        if( mIsShow && !mIsShowSucc && !mIsReward){
            final String msg = String.format("errorCode(%s) errorMsg(%s)", errorCode.getCode(), errorCode.getErrormessage());
            error(msg);
        }
    }

    /**
     * 插屏广告展示回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialShown(TradPlusInterstitial tpInter) {
        Log.d(TAG, "onInterstitialShown");
        // Marks the ad as on screen, so later failures no longer end the show.
        mIsShowSucc = true;
        JNI.onRewardVideoAdShow();
    }

    /**
     * 插屏广告关闭回调
     * @param tpInter 广告的对象
     */
    @Override
    public void onInterstitialDismissed(TradPlusInterstitial tpInter) {
        Log.d(TAG, "onInterstitialDismissed");
        // Reports whether the reward was granted during this show, then resets the flags.
        JNI.onRewardVideoAdClose(mIsReward);
        completed();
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
        // Only recorded here; script learns of it when the ad is dismissed.
        mIsReward = true;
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
