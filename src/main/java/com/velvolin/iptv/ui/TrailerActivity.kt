/*
 * Plays a YouTube trailer full screen through Trailer, closing when it ends.
 */
package com.velvolin.iptv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts a single WebView, which Trailer drives for the lifetime of this activity.
 */
class TrailerActivity : AppCompatActivity() {
    /**
     * Set in onCreate; onStop and onDestroy rely on it being set already.
     */
    private lateinit var webView: WebView

    companion object {
        /**
         * Used both to write the extra in start and to read it in onCreate.
         */
        private const val EXTRA_KEY = "key"

        fun start(ctx: Context, key: String) {
            ctx.startActivity(Intent(ctx, TrailerActivity::class.java).putExtra(EXTRA_KEY, key))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        // A missing extra gives an empty key. Starting playback does nothing here, and the end of
        // the video closes the activity.
        Trailer.play(webView, intent.getStringExtra(EXTRA_KEY).orEmpty(), onReady = {}, onEnded = { finish() })
    }

    override fun onStop() {
        super.onStop()
        // Loading about:blank stops sound and playback whenever the activity leaves the screen.
        Trailer.stop(webView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the WebView; after this it must not be used again.
        webView.destroy()
    }
}
