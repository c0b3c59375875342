package com.valreza.videostatusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher would and prints each activity that comes to the front. Run it
 * with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Activity_Splash.class.getName());
        // About 20 s of the app's time; network and update check answer from other threads.
        for (int step = 0; step < 200; step++) {
            // Intents without a component (the permission request) go to the system, not the app.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start and resume, so the new screen's own start-up code
                // runs now.
                Activity front = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("front: " + front.getClass().getSimpleName());
            }
            // A real sleep lets replies from other threads arrive. idleFor then moves the paused
            // main clock 100 ms, so 200 steps give the 20 s.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // This is null when nothing new was started, and the next step then only idles.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
