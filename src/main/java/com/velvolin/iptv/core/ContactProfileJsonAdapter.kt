/*
 * Converts ContactProfile to and from JSON using Moshi. fromJson matches names against options and
 * clears one mask bit per field it reads. If all five fields were read, it calls the primary
 * constructor; otherwise it calls the defaults constructor through reflection, so unread fields
 * take their data class defaults. toJson always writes all five fields in the same order.
 */
package com.velvolin.iptv.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ContactProfileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactProfile>() {
  /**
   * The position of each name here is the index that selectName returns and the when in fromJson
   * switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "marketing",
      "notifications", "language", "notice_version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "marketing")

  @Volatile
  private var constructorRef: Constructor<ContactProfile>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactProfile").append(')') }

  public override fun fromJson(reader: JsonReader): ContactProfile {
    var email: String? = null
    // These false values are placeholders; if the field is absent, its mask bit stays set and the
    // constructor uses its own default instead.
    var marketing: Boolean? = false
    var notifications: Boolean? = false
    var language: String? = null
    var notice_version: String? = null
    // Bit i set means field i was not read; reading only email and language clears bits 0 and 3,
    // giving 0xfffffff6.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to the default; only an absent
          // key gets the default.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          marketing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketing",
              "marketing", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          notifications = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("notifications", "notifications", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
              "language", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          notice_version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "notice_version", "notice_version", reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // An unknown name is dropped together with its value, so extra keys don't fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xffffffe0 only when the low five bits are all cleared, meaning every field was read.
    if (mask == 0xffffffe0.toInt()) {
      return ContactProfile(
        email = email!!,
        marketing = marketing!!,
        notifications = notifications!!,
        language = language!!,
        notice_version = notice_version!!
      )
    }
    // Some fields were missing: go through the synthetic defaults constructor with the mask.
    val localConstructor: Constructor<ContactProfile> = this.constructorRef
        ?: ContactProfile::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter; for each bit still set in mask, the passed
    // argument is ignored in favour of the default.
    return localConstructor.newInstance(
      email,
      marketing,
      notifications,
      language,
      notice_version,
      mask,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ContactProfile?) {
    if (`value` == null) {
      // Nulls are rejected here, so nullable values need nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    writer.endObject()
  }
}
