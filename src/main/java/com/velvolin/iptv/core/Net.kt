/*
 * The back end at BuildConfig.API_BASE: one OkHttp client that sends BuildConfig.USER_AGENT, and
 * the device service on it through Retrofit with the Moshi converter.
 */
package com.velvolin.iptv.core

import com.squareup.moshi.Moshi
import com.velvolin.iptv.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Holds the shared HTTP client and the Retrofit device service.
 */
object Net {
    /**
     * Both calls return Response, so a status such as 404 comes back as a value instead of being
     * thrown. Callers must check code() or body().
     */
    interface DeviceApi {
        /**
         * Sends GET contact?device_id=…&key=… relative to API_BASE.
         */
        @GET("contact")
        suspend fun contact(@Query("device_id") deviceId: String, @Query("key") key: String): Response<ContactProfile>

        @POST("contact")
        suspend fun saveContact(@Body request: ContactRequest): Response<ContactProfile>
    }

    /**
     * A single lazily built client shared by every caller. The interceptor sets User-Agent on each
     * request and replaces any value the request already had.
     */
    val http: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", BuildConfig.USER_AGENT).build())
        }.build()
    }

    /**
     * Retrofit resolves contact against API_BASE and rejects a base URL whose path does not end in
     * a slash.
     */
    val device: DeviceApi by lazy {
        Retrofit.Builder().baseUrl(BuildConfig.API_BASE).client(http)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(DeviceApi::class.java)
    }
}
