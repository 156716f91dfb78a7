/*
 * The provider's catalogue, fetched from the back end at BuildConfig.API_BASE through Net.
 */
package com.velvolin.iptv.core

import android.content.Context
import com.velvolin.iptv.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject

/**
 * Fetches a movie's provider details from the back end. vodInfo is the only entry point, and it
 * returns null when the server answers with a non-success status.
 */
object Catalog {
    /**
     * A field is null when the JSON key is absent or its value is JSON null.
     */
    data class MediaInfo(
        val year: String?,
        val genre: String?,
        val duration: String?,
        val rating: String?,
        val plot: String?,
        val backdrop: String?,
        val trailer: String?,
    )

    /** The provider's information for a movie, or null where the provider has none. */
    suspend fun vodInfo(context: Context, id: String): MediaInfo? = withContext(Dispatchers.IO) {
        /**
         * The id goes in as an encoded query parameter. For example, id 1001 gives API_BASE plus
         * vod?id=1001.
         */
        val url = BuildConfig.API_BASE.toHttpUrl().newBuilder().addPathSegment("vod").addQueryParameter("id", id).build()
        /**
         * execute() blocks, which is why the call runs on Dispatchers.IO; use closes the response
         * on every path.
         */
        Net.http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return@use null
            val o = JSONObject(response.body!!.string())
            // isNull is true both for a missing key and for JSON null, so both cases give null.
            fun field(name: String) = if (o.isNull(name)) null else o.getString(name)
            MediaInfo(field("year"), field("genre"), field("duration"), field("rating"), field("plot"),
                field("backdrop"), field("trailer"))
        }
    }
}
