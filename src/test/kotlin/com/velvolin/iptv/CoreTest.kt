/*
 * Unit tests for CatalogSync.run's step and progress rules, for Tmdb.homeArtwork against the test
 * back end, and for Moshi round trips of ContactRequest and ContactProfile. The sync helper runs
 * the steps under runBlocking and records each progress callback as "label n/total". The JSON test
 * checks that values survive a round trip, that ContactProfile fills absent fields with defaults,
 * and that null or missing required fields raise JsonDataException.
 */
package com.velvolin.iptv

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.velvolin.iptv.core.CatalogSync
import com.velvolin.iptv.core.ContactProfile
import com.velvolin.iptv.core.ContactRequest
import com.velvolin.iptv.core.Tmdb
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /**
     * Each progress callback is recorded as the label, a space and n/total, such as "vod 2/3".
     */
    private fun sync(vararg steps: Pair<String, suspend () -> Int>, progress: MutableList<String> = ArrayList()) =
        runBlocking { CatalogSync.run(steps.toList()) { label, n, total -> progress += "$label $n/$total" } }

    @Test fun catalogSyncIsolatesFailures() {
        val progress = ArrayList<String>()
        var thirdRan = false
        // The second step throws, yet the third still runs; the overall result is false.
        val ok = sync("live" to { 3 }, "vod" to { error("down") }, "series" to { thirdRan = true; 2 }, progress = progress)
        assertFalse(ok)
        assertTrue(thirdRan)
        // Each step reports twice, once when it starts and once with its count or "failed". For
        // example, live reports "live 1/3" and then "live: 3 1/3".
        assertEquals(listOf("live 1/3", "live: 3 1/3", "vod 2/3", "vod: failed 2/3", "series 3/3", "series: 2 3/3"), progress)
        // All steps succeeding gives true, even when one of them counts 0.
        assertTrue(sync("live" to { 1 }, "vod" to { 0 }))
        // An empty list of steps gives false.
        assertFalse(sync())
        try {
            // CancellationException must propagate rather than being recorded as a failed step.
            sync("live" to { throw CancellationException("stop") })
            fail("cancellation swallowed")
        } catch (e: CancellationException) {
        }
    }

    @Test fun homeArtworkComesFromBackend() {
        Backend.up()
        val app = RuntimeEnvironment.getApplication()
        val movies = runBlocking { Tmdb.homeArtwork(app, series = false) }
        val series = runBlocking { Tmdb.homeArtwork(app, series = true) }
        // The test back end serves three movie images and two series images.
        assertEquals((1..3).map { "http://127.0.0.1/art/movie-$it.jpg" }, movies)
        assertEquals((1..2).map { "http://127.0.0.1/art/series-$it.jpg" }, series)
    }

    @Test fun contactJsonRoundTripsAndRules() {
        val moshi = Moshi.Builder().build()
        val request = ContactRequest("d", "k", "a@b.co", true, false, "en", "v", "1.0.0")
        val requests = moshi.adapter(ContactRequest::class.java)
        // The reflective adapter request must round-trip to an equal ContactRequest.
        assertEquals(request, requests.fromJson(requests.toJson(request)))
        val profiles = moshi.adapter(ContactProfile::class.java)
        val profile = ContactProfile("a@b.co", true, true, "de", "v")
        assertEquals(profile, profiles.fromJson(profiles.toJson(profile)))
        // A profile holding only an email takes the default values for every other field.
        assertEquals(ContactProfile(email = "a@b.co"), profiles.fromJson("""{"email":"a@b.co"}"""))
        // A null email fails for ContactProfile; an object holding only device_id fails for
        // ContactRequest because its other required fields are missing.
        for (json in listOf("""{"email":null}""", """{"device_id":"d"}""")) {
            try {
                (if ("device_id" in json) requests else profiles).fromJson(json)
                fail(json)
            } catch (e: JsonDataException) {
            }
        }
    }
}
