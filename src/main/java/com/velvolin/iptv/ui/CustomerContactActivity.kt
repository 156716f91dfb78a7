package com.velvolin.iptv.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.lifecycleScope

import com.velvolin.iptv.BuildConfig
import com.velvolin.iptv.R
import com.velvolin.iptv.core.ContactRequest
import com.velvolin.iptv.core.CustomerContact
import com.velvolin.iptv.core.Device
import com.velvolin.iptv.core.Net
import com.velvolin.iptv.core.SystemNews

import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Screen that collects an email and two opt-in choices, prefilled from the local CustomerContact
 * cache and then from the server, and saved through Net.device.saveContact. Without the "edit"
 * extra it runs in first-run mode, where a valid stored contact closes the screen and opens
 * SplashActivity.
 */
class CustomerContactActivity : AppCompatActivity() {
    private lateinit var email: EditText
    private lateinit var marketing: CheckBox
    private lateinit var notifications: CheckBox
    private lateinit var status: TextView
    private lateinit var save: Button
    /**
     * Last email loaded from the cache or server. Whenever the trimmed, lowercased text of the
     * field differs from it, the watcher unticks the marketing box.
     */
    private var originalEmail = ""
    /**
     * Set by submit and cleared only when persist fails, so further taps on save while a request
     * or the permission prompt is pending do nothing.
     */
    private var busy = false
    /**
     * Makes complete act at most once, even if both the startup fetch and a save reach it.
     */
    private var completed = false
    /**
     * Read from the launching Intent on each access, and false when the extra is absent.
     */
    private val editing get() = intent.getBooleanExtra("edit", false)
    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. The save goes ahead whether or not the permission is granted, and persist checks
     * SystemNews.allowed again, so a refusal sends false.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        notifications.isChecked = granted
        persist()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 24dp in pixels. The checkboxes use it doubled as their minimum height, which is 48dp at
        // any density.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(this@CustomerContactActivity, R.color.bg_dark))
        }
        setContentView(ScrollView(this).apply { isFillViewport = true; addView(layout) })
        layout.addView(text(R.string.contact_title, 24f))
        layout.addView(text(R.string.contact_notice))
        email = EditText(this).apply {
            id = R.id.contact_email
            hint = getString(R.string.contact_email)
            setTextColor(0xFFF1F5F9.toInt())
            setHintTextColor(0xFFB6C3D5.toInt())
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            isSingleLine = true
            // This limit is in raw pixels, not dp.
            maxWidth = 900
            if (Build.VERSION.SDK_INT >= 26) setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }
        layout.addView(email, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        marketing = CheckBox(this).apply {
            id = R.id.contact_marketing
            setText(R.string.contact_marketing)
            setTextColor(0xFFF1F5F9.toInt())
            minHeight = padding * 2
        }
        notifications = CheckBox(this).apply {
            id = R.id.contact_notifications
            setText(R.string.contact_notifications)
            setTextColor(0xFFF1F5F9.toInt())
            minHeight = padding * 2
        }
        layout.addView(marketing)
        layout.addView(notifications)
        // Starts with the required-contact text and is later replaced by the saving or failure
        // message.
        status = text(R.string.contact_required)
        layout.addView(status)
        layout.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(Button(this@CustomerContactActivity).apply {
                setText(R.string.support)
                setOnClickListener {
                    // Opens UnauthorizedActivity, passing the required-contact text as its
                    // message.
                    startActivity(Intent(this@CustomerContactActivity, UnauthorizedActivity::class.java)
                        .putExtra("message", getString(R.string.contact_required)))
                }
            })
            if (editing) addView(Button(this@CustomerContactActivity).apply {
                setText(R.string.cancel)
                setOnClickListener { finish() }
            })
            save = Button(this@CustomerContactActivity).apply {
                id = R.id.contact_save
                setText(R.string.contact_save)
                setOnClickListener { submit() }
            }
            addView(save)
        })
        // The cache is applied before the TextWatcher is attached, so these setText calls cannot
        // untick marketing.
        val cached = CustomerContact.read(this)
        originalEmail = cached.email
        email.setText(cached.email)
        marketing.isChecked = cached.marketing
        notifications.isChecked = cached.notifications
        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().lowercase(Locale.ROOT) != originalEmail) {
                    marketing.isChecked = false
                }
            }
        })
        // Inputs stay locked until the server lookup below ends, so nothing typed gets overwritten
        // by its result.
        save.isEnabled = false
        email.isEnabled = false
        marketing.isEnabled = false
        notifications.isEnabled = false
        lifecycleScope.launch {
            // A thrown error or the 8 s timeout both give null, which leaves the cached values in
            // the form and just unlocks it.
            val latest = runCatching {
                withTimeoutOrNull(8_000) {
                    Net.device.contact(Device.id(this@CustomerContactActivity), Device.activationKey(this@CustomerContactActivity))
                }
            }.getOrNull()
            // A reply counts only if it is successful, has a non-blank email and carries the
            // expected notice version. Otherwise the cache is not touched.
            if (latest?.isSuccessful == true) latest.body()?.takeIf {
                it.email.isNotBlank() && it.notice_version == "contact-2026-12-13"
            }?.let {
                CustomerContact.remember(this@CustomerContactActivity, it)
                // In first-run mode a valid server contact means there is nothing to ask, so the
                // screen completes and the return skips unlocking the form.
                if (!editing) { complete(); return@launch }
                // Server values replace the form only while the field still holds exactly the
                // cached text.
                if (email.text.toString() == cached.email) {
                    // originalEmail is set before setText so the watcher compares against the new
                    // address. Marketing is assigned after setText, so any untick made by the
                    // watcher is overwritten.
                    originalEmail = it.email
                    email.setText(it.email)
                    marketing.isChecked = it.marketing
                    notifications.isChecked = it.notifications
                }
            }
            save.isEnabled = true
            email.isEnabled = true
            marketing.isEnabled = true
            notifications.isEnabled = true
            email.requestFocus()
        }
        email.requestFocus()
    }

    private fun text(id: Int, size: Float = 16f) = TextView(this).apply {
        setText(id)
        textSize = size
        setTextColor(0xFFF1F5F9.toInt())
        setPadding(0, 8, 0, 12)
    }

    private fun submit() {
        if (busy) return
        val value = email.text.toString().trim()
        // Both the Android email pattern and a 254-character cap must pass. For example, a
        // well-formed address of 300 characters is rejected and focus returns to the field.
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches() || value.length > 254) {
            email.error = getString(R.string.contact_invalid)
            email.requestFocus()
            return
        }
        busy = true
        save.isEnabled = false
        email.isEnabled = false
        marketing.isEnabled = false
        notifications.isEnabled = false
        status.setText(R.string.contact_saving)
        // The permission is requested only on API 33 and later, only when the box is ticked and
        // SystemNews.allowed reports false. The launcher callback then continues with persist.
        if (notifications.isChecked && Build.VERSION.SDK_INT >= 33 && !SystemNews.allowed(this)) {
            permission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            persist()
        }
    }

    /**
     * Form values are read when the coroutine runs, not when submit was called. They cannot change
     * in between because the inputs are disabled.
     */
    private fun persist() = lifecycleScope.launch {
        try {
            // Language code of the first configured locale, or "en" when there is none.
            val language = ConfigurationCompat.getLocales(resources.configuration)[0]?.language ?: "en"
            // A timeout is turned into an IOException so it takes the same failure path as a bad
            // response.
            val saved = withTimeoutOrNull(15_000) {
                Net.device.saveContact(ContactRequest(
                    Device.id(this@CustomerContactActivity),
                    Device.activationKey(this@CustomerContactActivity),
                    email.text.toString().trim(),
                    marketing.isChecked,
                    notifications.isChecked && SystemNews.allowed(this@CustomerContactActivity),
                    language,
                    "contact-2026-12-13",
                    BuildConfig.VERSION_NAME
                ))
            } ?: throw IOException("contact timeout")
            val body = saved.body()
            // An unsuccessful reply, a missing body or a blank email all count as failure, and
            // none of them reach the cache.
            if (!saved.isSuccessful || body == null || body.email.isBlank()) {
                throw IOException("contact save")
            }
            CustomerContact.remember(this@CustomerContactActivity, body)
            complete()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            status.setText(R.string.contact_failed)
            busy = false
            save.isEnabled = true
            email.isEnabled = true
            marketing.isEnabled = true
            notifications.isEnabled = true
        }
    }

    private fun complete() {
        // Skipped once finishing, so a late result cannot start SplashActivity from a closing
        // screen.
        if (completed || isFinishing) return
        completed = true
        if (!editing) {
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing SplashActivity in the task come forward
            // with the activities above it cleared. In edit mode the screen simply finishes back
            // to its caller.
            startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }
}
