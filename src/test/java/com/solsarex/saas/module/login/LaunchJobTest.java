/*
 * Tests the launcher screen in two cases: with a stored login it starts the main screen, and
 * without one it starts the login screen. In each case the test opens the launcher, advances the
 * clock, then reads which screen it started.
 */
package com.solsarex.saas.module.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.module.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

/** A1: the launcher screen logs a stored login in and opens the main screen, which loads the home data. */
public class LaunchJobTest extends JobTest {

    @Test
    public void storedLoginOpensTheMainScreen() {
        logIn();
        SplashActivity splash = open(SplashActivity.class);
        // This advances the Robolectric main looper by one second, running tasks posted with
        // delays up to then, before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("USER_STATE", 0));

        open(MainActivity.class, next);
        request("/app/index");
        request("/company/getExpiringInfo");
    }

    @Test
    public void withoutALoginTheLauncherOpensTheLoginScreen() {
        // There is no logIn call here, so no login is stored for the launcher to use.
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(LoginHomeActivity.class.getName(), started(splash).getComponent().getClassName());
    }
}
