// Stand-in for the game engine's activity (cocos2d-x), which is not to be had here: a plain Activity
// whose GL thread is the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
