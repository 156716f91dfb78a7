/*
 * Robolectric tests that drive CustomerContactActivity against the test back end, which
 * Backend.up() starts before each test. Every test opens the screen through open(), which builds
 * the activity and waits through until for the save button to become enabled. The tests then check
 * three places: the locally stored contact through CustomerContact, the server copy through
 * Net.device, and the next activity started, read through Robolectric shadows.
 * failedSaveShowsErrorAndUnlocksForm takes the back end down after opening the screen and brings
 * it back up in finally, so later tests find it running.
 */
package com.velvolin.iptv

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.velvolin.iptv.core.ContactRequest
import com.velvolin.iptv.core.CustomerContact
import com.velvolin.iptv.core.ContactProfile
import com.velvolin.iptv.core.Device
import com.velvolin.iptv.core.Net
import com.velvolin.iptv.ui.CustomerContactActivity
import com.velvolin.iptv.ui.SplashActivity
import com.velvolin.iptv.ui.UnauthorizedActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactScreenTest {
    /**
     * The Robolectric application, used as the Context for device ids and stored preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before fun backend() = Backend.up()

    /** Opens the screen and waits until the server lookup unlocks the form. */
    private fun open(edit: Boolean = false): CustomerContactActivity {
        // The edit extra selects edit mode; false is the first-run flow.
        val intent = Intent(app, CustomerContactActivity::class.java).putExtra("edit", edit)
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(CustomerContactActivity::class.java, intent).setup().get()
        // The save button stays disabled until the server lookup finishes.
        until { activity.findViewById<Button>(R.id.contact_save)!!.isEnabled }
        return activity
    }

    private fun CustomerContactActivity.email() = findViewById<EditText>(R.id.contact_email)!!
    /**
     * Returns the first view whose text equals the given string resource, or null when there is
     * none. A match that is not a Button throws ClassCastException.
     */
    private fun CustomerContactActivity.button(text: Int): Button? = ArrayList<View>()
        .also { window.decorView.findViewsWithText(it, getString(text), View.FIND_VIEWS_WITH_TEXT) }
        .firstOrNull() as Button?
    private fun serverContact() = runBlocking { Net.device.contact(Device.id(app), Device.activationKey(app)) }

    @Test fun firstRunSaveStoresContactAndOpensSplash() {
        val screen = open()
        // The padding around the address checks that the value is trimmed before it is stored and
        // sent.
        screen.email().setText(" ann@example.com ")
        screen.findViewById<Button>(R.id.contact_save)!!.performClick()
        until { screen.isFinishing }
        assertEquals("ann@example.com", CustomerContact.read(app).email)
        assertEquals("ann@example.com", serverContact().body()?.email)
        // In first-run mode, saving leads to SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test fun emptyOrMalformedEmailShowsErrorAndSendsNothing() {
        val screen = open()
        // An empty value and an address with nothing after @ must both be rejected.
        for (value in listOf("", "ann@")) {
            screen.email().setText(value)
            screen.findViewById<Button>(R.id.contact_save)!!.performClick()
            assertEquals(screen.getString(R.string.contact_invalid), screen.email().error?.toString())
        }
        assertTrue(screen.findViewById<Button>(R.id.contact_save)!!.isEnabled)
        // Nothing reached the server, so the lookup for this device still answers 404.
        assertEquals(404, serverContact().code())
    }

    @Test fun editModeTakesServerContactAndSaveFinishesBack() {
        runBlocking {
            // Puts a server contact in place first, with marketing ticked.
            Net.device.saveContact(ContactRequest(Device.id(app), Device.activationKey(app), "srv@example.com",
                true, false, "en", "contact-2026-12-13", "1.0.0"))
        }
        // Stores a different local email, so the assertions show that edit mode takes the server
        // copy over the stored one.
        CustomerContact.remember(app, ContactProfile(email = "old@example.com"))
        val screen = open(edit = true)
        assertEquals("srv@example.com", screen.email().text.toString())
        assertTrue(screen.findViewById<CheckBox>(R.id.contact_marketing)!!.isChecked)
        // Edit mode offers a Cancel button.
        assertTrue(screen.button(R.string.cancel) != null)
        screen.findViewById<Button>(R.id.contact_save)!!.performClick()
        until { screen.isFinishing }
        // In edit mode, saving only finishes the screen and starts no other activity.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test fun failedSaveShowsErrorAndUnlocksForm() {
        val screen = open()
        // The back end goes down only after open() has succeeded, so it is the save that fails.
        Backend.down()
        try {
            screen.email().setText("ann@example.com")
            screen.findViewById<Button>(R.id.contact_save)!!.performClick()
            val status = screen.getString(R.string.contact_failed)
            // Waits until the failure text appears anywhere in the window.
            until { ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, status, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
            assertTrue(screen.findViewById<Button>(R.id.contact_save)!!.isEnabled)
            assertTrue(screen.email().isEnabled)
            assertFalse(screen.isFinishing)
        } finally {
            Backend.up()
        }
    }

    @Test fun changingEmailUnticksMarketing() {
        // A stored contact with marketing ticked, opened in edit mode.
        CustomerContact.remember(app, ContactProfile(email = "ann@example.com", marketing = true))
        val screen = open(edit = true)
        val marketing = screen.findViewById<CheckBox>(R.id.contact_marketing)!!
        assertTrue(marketing.isChecked)
        // Changing the email address must untick marketing.
        screen.email().setText("bob@example.com")
        assertFalse(marketing.isChecked)
    }

    @Test fun tickedNotificationsAskForPermission() {
        val screen = open()
        screen.email().setText("ann@example.com")
        // Notifications are ticked before saving, so saving should request POST_NOTIFICATIONS.
        screen.findViewById<CheckBox>(R.id.contact_notifications)!!.isChecked = true
        screen.findViewById<Button>(R.id.contact_save)!!.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
    }

    @Test fun supportOpensUnauthorizedWithMessage() {
        val screen = open()
        // The Support button should open UnauthorizedActivity with the contact_required message.
        screen.button(R.string.support)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UnauthorizedActivity::class.java.name, next.component?.className)
        val shown = Robolectric.buildActivity(UnauthorizedActivity::class.java, next).setup().get()
        val message = screen.getString(R.string.contact_required)
        val views = ArrayList<View>().also { shown.window.decorView.findViewsWithText(it, message, View.FIND_VIEWS_WITH_TEXT) }
        // The started screen must show exactly one view holding that message.
        assertEquals(message, (views.single() as TextView).text.toString())
    }
}
