// Stand-in for TalkingData's game account, which is not served: it logs the level it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TDGAAccount {
    public static TDGAAccount getTDGAccount(Context context) {
        return new TDGAAccount();
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "setLevel " + level);
    }
}
