// Stand-in for the game engine's script bridge (cocos2d-x): there is no script engine here, so it
// logs each script it is given under the tag "evalString", which shows what the script hears.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("evalString", value);
        return 0;
    }
}
