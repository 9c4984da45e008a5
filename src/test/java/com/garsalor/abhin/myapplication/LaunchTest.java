/*
 * Starts the app's launcher activity, found through the package manager, and checks that it is
 * Splash. It then checks that Splash finishes after four seconds and that the wall it opens lists
 * the seeded post.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsSplashForFourSecondsThenTheWall() throws Exception {
        seedPost("acme", "pune", "HR", "6", "", new Date());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garsalor.abhin.myapplication");
        // asSubclass throws if the launcher activity is not Splash.
        Splash splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Splash.class), launch);

        // The looper is paused, so time only moves here: 3900 ms is not enough, and another 100 ms
        // reaches 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        MainActivity main = follow(splash, MainActivity.class);
        assertTrue(main.findViewById(R.id.listViewLayout) != null);
        assertTrue(((android.widget.ListView) main.findViewById(R.id.listViewLayout)).getAdapter().getCount() == 1);
    }
}
