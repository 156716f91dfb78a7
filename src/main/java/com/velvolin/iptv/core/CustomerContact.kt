/*
 * The customer's contact choices, kept on the device as JSON through ContactProfileJsonAdapter.
 */
package com.velvolin.iptv.core

import android.content.Context
import com.squareup.moshi.Moshi

object CustomerContact {
    private val adapter by lazy { ContactProfileJsonAdapter(Moshi.Builder().build()) }

    private fun prefs(context: Context) = context.getSharedPreferences("contact", Context.MODE_PRIVATE)

    /** The stored contact, or a blank one when none is stored. */
    fun read(context: Context): ContactProfile =
        prefs(context).getString("profile", null)?.let { adapter.fromJson(it) } ?: ContactProfile()

    fun remember(context: Context, profile: ContactProfile) {
        prefs(context).edit().putString("profile", adapter.toJson(profile)).apply()
    }
}
