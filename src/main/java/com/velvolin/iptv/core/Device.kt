/*
 * The device's identity for the back end: an id made once per install, and the stored
 * activation key (this build has no activation screen, so it stays empty).
 */
package com.velvolin.iptv.core

import android.content.Context
import java.util.UUID

object Device {
    private fun prefs(context: Context) = context.getSharedPreferences("device", Context.MODE_PRIVATE)

    fun id(context: Context): String = prefs(context).getString("id", null)
        ?: UUID.randomUUID().toString().also { prefs(context).edit().putString("id", it).apply() }

    fun activationKey(context: Context): String = prefs(context).getString("key", "").orEmpty()
}
