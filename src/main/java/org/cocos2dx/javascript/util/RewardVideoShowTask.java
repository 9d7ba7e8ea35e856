/*
 * Posted to the UI thread by JNI.showVideoAd. The JNI flag blocks a second show until the close or
 * error callback clears it.
 */
package org.cocos2dx.javascript.util;

final class RewardVideoShowTask implements Runnable {
    @Override
    public void run(){
        if(JNI._isShowRewardVideo) return;
        JNI._isShowRewardVideo = true;
        JNI._rewardVideoAd.show();
    }
}
