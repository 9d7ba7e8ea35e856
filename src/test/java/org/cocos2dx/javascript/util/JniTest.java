package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class JniTest extends AppTestBase {
    @Test
    public void startSetsUpSdksAndStopDestroysAdUnits() {
        try (MockedStatic<UMConfigure> umeng = mockStatic(UMConfigure.class)) {
            ActivityController<AppActivity> started = Robolectric.buildActivity(AppActivity.class).setup();
            AppActivity activity = started.get();
            umeng.verify(() -> UMConfigure.init(activity, SdkConfig.UMAppKey, SdkConfig.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null));
            assertSame(activity, JNI.mainActivity);
            assertTrue(JNI.mVibrator != null);
            assertTrue(logs("TalkingData").contains("init " + SdkConfig.TalkingDataAppId + " " + SdkConfig.CHANNEL));
            started.destroy();
            JNI.showVideoAd("1");
            assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdError('', 'show fail')"), evals());
        }
    }

    @Test
    public void initSendsUserInfoAndConnectsBilling() {
        JNI.init();
        idle();
        assertEquals(Arrays.asList("onBillingSetupFinished : 0"), logs("BillingManager"));
        assertEquals(Arrays.asList("cc.appSdk._jni_setUserInfo('google_play', '" + DeviceConfig.getDeviceId(app.get()) + "')"), evals());
    }

    @Test
    public void deviceIdIsUmengsAndStays() {
        assertEquals(DeviceConfig.getDeviceId(app.get()), JNI.getDeviceId());
        assertEquals(JNI.getDeviceId(), JNI.getDeviceId());
    }

    @Test
    public void sysLangMapsChineseByCountry() {
        Locale saved = Locale.getDefault();
        String[][] cases = {{"zh", "CN", "zh"}, {"zh", "HK", "tw"}, {"zh", "", "tw"}, {"fr", "FR", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            assertEquals(c[2], JNI.getSysLang());
        }
        Locale.setDefault(saved);
    }

    @Test
    public void interstitialIsShown() {
        JNI.showInterstitialAd("any");
        idle();
        assertTrue(logs("InterstitialAd").containsAll(Arrays.asList("onInterstitialShown", "onInterstitialDismissed")));
    }

    @Test
    public void gameEventReportsToTalkingDataAndMappedToUmeng() {
        try (MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class)) {
            JNI.gameEvent("开始战斗-点击", "{\"模式\":2,\"foo\":1}");
            Map<String, String> params = Collections.singletonMap("mode", "2");
            umeng.verify(() -> MobclickAgent.onEvent(app.get(), "war_start_click", params));
            assertEquals(Arrays.asList("onEvent 开始战斗-点击 {模式=2, foo=1}"), logs("TalkingData"));
            JNI.gameEvent("进入游戏", "{\"foo\":1}");
            JNI.gameEvent("未知事件", "{\"模式\":2}");
            umeng.verify(() -> MobclickAgent.onEvent(app.get(), "enter_game"));
            umeng.verifyNoMoreInteractions();
        }
    }

    @Test
    public void gameEventWithEmptyOrBadJsonReportsNothingButConfirmsVideo() {
        try (MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class)) {
            JNI.gameEvent("开始战斗-点击", "{bad");
            JNI.gameEvent("视频广告显示", "");
            umeng.verifyNoInteractions();
            assertEquals(Collections.emptyList(), logs("TalkingData"));
            assertEquals(Arrays.asList("confirmUWSAd"), logs("RewardVideoAd"));
        }
    }

    @Test
    public void playerInfoSetsLevelOnlyWithIsCreateAndLevel() {
        JNI.reportPlayerInfo("{\"isCreate\":true}");
        JNI.reportPlayerInfo("{\"level\":4}");
        JNI.reportPlayerInfo("{\"isCreate\":true,\"level\":3}");
        assertEquals(Arrays.asList("setLevel 3"), logs("TalkingData"));
    }

    @Test
    public void vibratesFor100ms() {
        JNI.vibrate();
        assertEquals(100, shadowOf(JNI.mVibrator).getMilliseconds());
    }

    @Test
    public void backKeyAsksScriptAndExitEndsProcessWithZero() {
        app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("cc.showExitBox()"), evals());
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try (MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class)) {
            try {
                JNI.exit();
            } catch (SecurityException e) {
                exit = e.getMessage();
            }
            umeng.verify(() -> MobclickAgent.onKillProcess(app.get()));
        } finally {
            System.setSecurityManager(saved);
        }
        assertEquals("exit 0", exit);
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void storeReviewOpensPlayPageInNewTask() {
        JNI.showStoreReview();
        Intent intent = shadowOf(app.get().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.cocos2dx.javascript", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void scriptStringsAreEscaped() {
        JNI.onBuyError("say \"hi\"\n");
        JNI.onRewardVideoAdError("it's\\");
        List<String> sent = evals();
        assertEquals("cc.appSdk._jni_onBuyError(\"say \\\"hi\\\"\\u000a\")", sent.get(0));
        assertEquals("cc.appSdk._jni_onVideoAdError('', 'it\\'s\\\\')", sent.get(1));
    }
}
