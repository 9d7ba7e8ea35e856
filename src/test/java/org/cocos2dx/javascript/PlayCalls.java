package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity and plays the game script's calls from the file named by
 * -Dcalls, one a line (a JNI method name, then its String arguments, tab-separated), calling that
 * public static of JNI by reflection as the engine's bridge does. The log, evalString and Umeng's
 * included, goes to the console. Surefire's normal run leaves it out; run it with -Dtest=PlayCalls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCalls {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        UMConfigure.setLogEnabled(true);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isEmpty()) continue;
            String[] call = line.split("\t", -1);
            Class<?>[] types = new Class<?>[call.length - 1];
            Arrays.fill(types, String.class);
            Method method = JNI.class.getMethod(call[0], types);
            System.out.println("> " + line);
            Object result = method.invoke(null, (Object[]) Arrays.copyOfRange(call, 1, call.length));
            shadowOf(Looper.getMainLooper()).idle();
            if (method.getReturnType() != void.class) System.out.println(call[0] + " returned " + result);
            Intent started = shadowOf(app.get().getApplication()).getNextStartedActivity();
            if (started != null) System.out.println("started " + started.getAction() + " " + started.toUri(0));
        }
        app.destroy();
    }
}
