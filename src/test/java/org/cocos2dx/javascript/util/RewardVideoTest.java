/*
 * Checks the rewarded-video calls as the script sees them: JNI.showVideoAd, then the strings sent
 * back. Tests call the ad unit's listener methods directly to play out shown, dismissed and
 * failed. They read logs when they need what was sent without running the main looper first.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RewardVideoTest extends AppTestBase {
    @Test
    public void rewardedVideoShowsThenClosesTrue() {
        JNI.showVideoAd("1");
        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdShow()", "cc.appSdk._jni_onVideoAdClose(true)"), evals());
    }

    @Test
    public void secondShowWhilePendingShowsNothing() {
        JNI.showVideoAd("1");
        // A second call while the first is pending adds nothing, so only one show and one close
        // are expected.
        JNI.showVideoAd("1");
        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdShow()", "cc.appSdk._jni_onVideoAdClose(true)"), evals());
    }

    @Test
    public void closeBeforeRewardIsFalseAndFailedShowLetsNextShow() {
        JNI.showVideoAd("1");
        // Dismissed right after shown, with no reward in between, closes with false.
        JNI._rewardVideoAd.onInterstitialShown(null);
        JNI._rewardVideoAd.onInterstitialDismissed(null);
        // the unit has not loaded again yet, so this show fails
        JNI.showVideoAd("1");
        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdShow()", "cc.appSdk._jni_onVideoAdClose(false)",
            "cc.appSdk._jni_onVideoAdError('', 'show fail')"), logs("evalString"));
        evals();
        JNI.showVideoAd("1");
        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdShow()", "cc.appSdk._jni_onVideoAdClose(true)"), evals());
    }

    @Test
    public void failureSendsErrorOnlyBeforeDisplay() {
        TradPlusErrorCode error = new TradPlusErrorCode("3", "no fill");
        JNI.showVideoAd("1");
        JNI._rewardVideoAd.onInterstitialFailed(null, error);
        // A failure before display reaches the script as an error carrying the code and message.
        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdError('', 'errorCode(3) errorMsg(no fill)')"), logs("evalString"));
        evals();
        JNI.showVideoAd("1");
        JNI._rewardVideoAd.onInterstitialShown(null);
        evals();
        // After the shown callback, a failure sends nothing to the script.
        JNI._rewardVideoAd.onInterstitialFailed(null, error);
        assertEquals(Collections.emptyList(), evals());
    }
}
