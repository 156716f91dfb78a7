/*
 * Provides home-screen artwork and trailer lookups as suspend functions that switch to the IO
 * dispatcher. Artwork comes from DemoRuntime, and trailer returns a Hit with no YouTube key or
 * backdrop. Private helpers rank video entries from a JSON "results" array, probe a YouTube key
 * through the oEmbed endpoint, and pull a year out of a raw title.
 */
package com.velvolin.iptv.core

import android.content.Context
import com.velvolin.iptv.BuildConfig
import com.velvolin.iptv.demo.DemoRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

object Tmdb {
    private val KEY: String = ""
    private const val IMG = "https://image.tmdb.org/t/p/w1280"
    /**
     * Lazy, so the client is built on first use and then shared by every call.
     */
    private val http by lazy { OkHttpClient.Builder().build() }

    /** Artwork URLs for the home screen, taken from the demo runtime. */
    suspend fun homeArtwork(context: Context, series: Boolean, portrait: Boolean = false): List<String> =
        withContext(Dispatchers.IO) { DemoRuntime.artwork(series) }

    data class Hit(val youtubeKey: String?, val backdrop: String?)

    /** Preview source for a title; currently always an empty hit. */
    suspend fun trailer(rawTitle: String, isSeries: Boolean): Hit = withContext(Dispatchers.IO) { Hit(null, null) }

    // ── helpers ────────────────────────────────────────────────────
    private fun candidates(json: JSONObject?): List<String> {
        val results = json?.optJSONArray("results") ?: return emptyList()
        // Null entries are dropped, and only YouTube entries with a non-blank key are kept; the
        // site check ignores case.
        val items = (0 until results.length()).mapNotNull { results.optJSONObject(it) }
            .filter { it.optString("site").equals("YouTube", true) && it.optString("key").isNotBlank() }
        // Official trailers come first, then every trailer, then teasers; distinct keeps the first
        // position of each key, so official trailer A, trailer B and teaser C give [A, A, B, C],
        // then [A, B, C].
        return buildList {
            items.filter { it.optString("type").equals("Trailer", true) && it.optBoolean("official") }
                .forEach { add(it.optString("key")) }
            items.filter { it.optString("type").equals("Trailer", true) }.forEach { add(it.optString("key")) }
            items.filter { it.optString("type").equals("Teaser", true) }.forEach { add(it.optString("key")) }
        }.distinct()
    }

    /**
     * execute() blocks, and a thrown exception or a non-2xx reply both yield false.
     */
    private fun embeddable(key: String): Boolean = runCatching {
        http.newCall(
            Request.Builder()
                .url("https://www.youtube.com/oembed?format=json&url=https://www.youtube.com/watch?v=$key")
                .header("User-Agent", BuildConfig.USER_AGENT)
                .build()
        ).execute().use { it.isSuccessful }
    }.getOrDefault(false)

    private fun get(url: String): JSONObject? = null
    /** Strips IPTV prefixes such as `|NL| `, `EN - `, `NL : `, bracketed tags, years in parentheses and quality tags. */
    private fun clean(raw: String): String = raw
        .replace(Regex("""^\s*\|[A-Z0-9]{1,4}\|\s*"""), "")
        .replace(Regex("""^\s*[A-Z0-9]{2,4}\s*[|:\-]\s+"""), "")
        .replace(Regex("""\[[^\]]*\]"""), " ")
        .replace(Regex("""\((?:19|20)\d{2}\)"""), " ")
        .replace(Regex("""\b(4K|UHD|FHD|HEVC|MULTI|MULTISUB|VIP)\b""", RegexOption.IGNORE_CASE), " ")
        .replace(Regex("""\s+"""), " ").trim()

    /**
     * Takes the first 19xx or 20xx run with no word boundary, so "Dune (2021)" gives "2021".
     */
    private fun year(raw: String): String? = Regex("""(19|20)\d{2}""").find(raw)?.value

    /**
     * Form encoding, so spaces become '+'.
     */
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
}
