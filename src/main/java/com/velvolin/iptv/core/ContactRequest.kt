/*
 * Sends device identity and key with contact choices and app version; every field is required.
 */
package com.velvolin.iptv.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactRequest(
    val device_id: String,
    val key: String,
    val email: String,
    val marketing: Boolean,
    val notifications: Boolean,
    val language: String,
    val notice_version: String,
    val app_version: String,
)
