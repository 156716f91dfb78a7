/*
 * Robolectric test of the launch path on a fresh install: with no stored contact, SplashActivity
 * must start CustomerContactActivity and finish. It prints the short class name of the screen it
 * reached.
 */
package com.velvolin.iptv

import com.velvolin.iptv.ui.CustomerContactActivity
import com.velvolin.iptv.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher does and prints the screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test fun splashWithNothingStoredOpensContactScreen() {
        // setup() runs onCreate, where the redirect happens.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        println("SplashActivity -> ${next.component?.shortClassName}")
        assertEquals(CustomerContactActivity::class.java.name, next.component?.className)
        // The splash screen must finish, so Back does not return to it.
        assertEquals(true, splash.isFinishing)
    }
}
