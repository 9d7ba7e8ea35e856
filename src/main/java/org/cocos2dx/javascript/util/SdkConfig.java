/*
 * Constants for the SDKs. CHANNEL is sent to script by JNI.init, the two ad unit ids are read by
 * the ad wrappers, and the remaining strings are application keys named after their SDKs.
 */
package org.cocos2dx.javascript.util;

public class SdkConfig {
    public static final boolean IsDebug = false;
    public static final String CHANNEL = "google_play";

    public static final String TradPlus_RewardVideoAd_Id = "YOUR_TRADPLUS_REWARD_VIDEO_AD_ID";
    public static final String TradPlus_InterstitialAd_Id = "YOUR_TRADPLUS_INTERSTITIAL_AD_ID";
    public static final String TradPlusAppId = "YOUR_TRADPLUS_APP_ID";

    public static final String TalkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
    public static final String AppsFlyerKey = "YOUR_APPSFLYER_KEY";
    public static final String UMAppKey = "YOUR_UMENG_APP_KEY";

}
