/*
 * Robolectric test of the launcher path. Building SplashActivity through setup must store a
 * positive screen width in App.instance without starting anything yet. Advancing the main looper
 * by 2000 ms must then start MainActivity and finish the splash. That same intent builds
 * MainActivity, whose binding must hold the select-video button, the saved-videos button and the
 * ad container.
 */
package com.renlerel.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher start: the splash, then the main screen with its binding. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashRecordsWidthAndOpensMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(App.instance.screenWidthDp > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // idleFor runs only tasks due within 2000 ms. If the splash waits longer, next stays null
        // and next.getComponent() throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.binding.selectVideoButton);
        assertNotNull(main.binding.savedVideosButton);
        assertNotNull(main.binding.adContainer);
        System.out.println("Started " + main.getClass().getSimpleName() + " after the splash, screen width "
                + App.instance.screenWidthDp + " dp, binding " + main.binding.getClass().getSimpleName());
    }
}
