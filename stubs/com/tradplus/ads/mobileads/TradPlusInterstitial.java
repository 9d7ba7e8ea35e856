// Stand-in for the TradPlus ad SDK, which is not served; an ad service is not rebuilt here.
// One interstitial or reward video unit, as its listeners see it.
package com.tradplus.ads.mobileads;

public class TradPlusInterstitial {
    protected final String adUnitId;

    protected TradPlusInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdType() {
        return "interstitial";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getAdPosition() {
        return 0;
    }

    public String getChannelName() {
        return "stand-in";
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial tpInter);

        void onInterstitialFailed(TradPlusInterstitial tpInter, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial tpInter);

        void onInterstitialDismissed(TradPlusInterstitial tpInter);

        void onInterstitialClicked(TradPlusInterstitial tpInter);

        void onInterstitialRewarded(TradPlusInterstitial tpInter, String rewardName, int rewardNumber);
    }
}
