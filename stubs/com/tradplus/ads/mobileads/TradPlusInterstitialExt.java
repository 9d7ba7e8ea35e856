// Stand-in for the TradPlus ad SDK, which is not served; an ad service is not rebuilt here.
// loadConfig makes the unit ready; show() on a ready unit plays a whole ad on the main looper
// (shown, rewarded, dismissed) and then loads again.
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.network.CanLoadListener;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private InterstitialAdListener listener;
    private CanLoadListener canLoadListener;
    private boolean ready;

    public TradPlusInterstitialExt(Activity activity, String adUnitId, boolean autoLoad) {
        super(adUnitId);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setCanLoadListener(CanLoadListener canLoadListener) {
        this.canLoadListener = canLoadListener;
    }

    public void loadConfig() {
        if (canLoadListener != null) canLoadListener.canLoad();
        ready = true;
        if (listener != null) listener.onInterstitialLoaded(this);
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onInterstitialShown(this);
            listener.onInterstitialRewarded(this, "reward", 1);
            listener.onInterstitialDismissed(this);
            loadConfig();
        });
        return true;
    }

    public void confirmUWSAd() {
        Log.d("TradPlus", "confirmUWSAd " + adUnitId);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
