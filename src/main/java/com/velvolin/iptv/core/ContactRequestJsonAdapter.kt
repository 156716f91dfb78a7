/*
 * Converts ContactRequest to and from JSON using Moshi, written by hand in the style of the
 * generated ContactProfileJsonAdapter. Every field is required: fromJson refuses a null value and
 * an absent field. toJson always writes all eight fields in the same order.
 */
package com.velvolin.iptv.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to get the string and boolean adapters that the fields delegate
 * to.
 */
public class ContactRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactRequest>() {
  /**
   * The position of each name here is the index that selectName returns. The when branches in
   * fromJson depend on this order, so reordering one means reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "key", "email",
      "marketing", "notifications", "language", "notice_version", "app_version")

  /**
   * One string adapter serves all six string fields, even though it was created with the name
   * device_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "device_id")

  /**
   * The primitive boolean adapter serves both marketing and notifications.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "marketing")

  /**
   * The capacity 36 is exactly the length of the result: 21 characters for GeneratedJsonAdapter(,
   * 14 for ContactRequest and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactRequest").append(')') }

  /**
   * Every local starts as null so that, after the loop, a field that never appeared can be told
   * apart from one that was read.
   */
  public override fun fromJson(reader: JsonReader): ContactRequest {
    var device_id: String? = null
    var key: String? = null
    var email: String? = null
    var marketing: Boolean? = null
    var notifications: Boolean? = null
    var language: String? = null
    var notice_version: String? = null
    var app_version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name in options, or -1 for any other name.
      when (reader.selectName(options)) {
        // A JSON null for a field fails at once with a JsonDataException, before the rest of the
        // object is read.
        0 -> device_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id",
            "device_id", reader)
        1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        3 -> marketing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketing",
            "marketing", reader)
        4 -> notifications = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("notifications", "notifications", reader)
        5 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        6 -> notice_version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "notice_version", "notice_version", reader)
        7 -> app_version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app_version",
            "app_version", reader)
        -1 -> {
          // Unknown names and their values are skipped, so extra fields from the server do not
          // break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the whole object has been consumed.
    reader.endObject()
    // Missing fields are checked in constructor order, so the first absent one is reported. For
    // example, {"device_id":"d"} fails on key.
    return ContactRequest(
      device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader),
      key = key ?: throw Util.missingProperty("key", "key", reader),
      email = email ?: throw Util.missingProperty("email", "email", reader),
      marketing = marketing ?: throw Util.missingProperty("marketing", "marketing", reader),
      notifications = notifications ?: throw Util.missingProperty("notifications", "notifications",
          reader),
      language = language ?: throw Util.missingProperty("language", "language", reader),
      notice_version = notice_version ?: throw Util.missingProperty("notice_version",
          "notice_version", reader),
      app_version = app_version ?: throw Util.missingProperty("app_version", "app_version", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ContactRequest?) {
    // A null value cannot be written here; a nullable value needs nullSafe() to write JSON null.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are always written, in this fixed order and with none left out.
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, `value`.device_id)
    writer.name("key")
    stringAdapter.toJson(writer, `value`.key)
    writer.name("email")
    stringAdapter.toJson(writer, `value`.email)
    writer.name("marketing")
    booleanAdapter.toJson(writer, `value`.marketing)
    writer.name("notifications")
    booleanAdapter.toJson(writer, `value`.notifications)
    writer.name("language")
    stringAdapter.toJson(writer, `value`.language)
    writer.name("notice_version")
    stringAdapter.toJson(writer, `value`.notice_version)
    writer.name("app_version")
    stringAdapter.toJson(writer, `value`.app_version)
    writer.endObject()
  }
}
