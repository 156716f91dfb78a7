/*
 * The showcase's home-screen artwork, fetched (blocking) from the back end at BuildConfig.API_BASE.
 */
package com.velvolin.iptv.demo

import com.velvolin.iptv.BuildConfig
import com.velvolin.iptv.core.Net
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONArray

object DemoRuntime {
    /**
     * This blocks the calling thread, so callers must keep it off the main thread. The status code
     * is not checked: the body must be a JSON array of strings.
     */
    fun artwork(series: Boolean): List<String> {
        val url = BuildConfig.API_BASE.toHttpUrl().newBuilder().addPathSegment("artwork")
            .addQueryParameter("series", series.toString()).build()
        // For example, series=true requests artwork?series=true.
        return Net.http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val list = JSONArray(response.body!!.string())
            (0 until list.length()).map { list.getString(it) }
        }
    }
}
