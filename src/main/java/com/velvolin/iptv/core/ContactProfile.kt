/*
 * Holds contact preferences for Moshi, with every field defaulted so partial JSON still decodes.
 */
package com.velvolin.iptv.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactProfile(
    val email: String = "",
    val marketing: Boolean = false,
    val notifications: Boolean = false,
    val language: String = "en",
    val notice_version: String = "contact-2026-12-13",
)
