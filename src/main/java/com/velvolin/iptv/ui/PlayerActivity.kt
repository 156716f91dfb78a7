/*
 * Full-screen player: plays the stream url with the platform's VideoView and shows the title. The
 * content type, id and poster travel as extras.
 */
package com.velvolin.iptv.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Fills the whole screen with video and overlays the title text on top of it.
 */
class PlayerActivity : AppCompatActivity() {
    companion object {
        /**
         * Only url and title are read in onCreate. Poster may be null, and it is put into the
         * extras as null.
         */
        fun start(ctx: Context, url: String, title: String, contentType: String, contentId: String, poster: String?) {
            ctx.startActivity(
                Intent(ctx, PlayerActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                    .putExtra("content_type", contentType)
                    .putExtra("content_id", contentId)
                    .putExtra("poster", poster)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The video is added to the frame before the title, so the title draws above it.
        val video = VideoView(this)
        val title = TextView(this).apply {
            text = intent.getStringExtra("title").orEmpty()
            setTextColor(Color.WHITE)
            setShadowLayer(4f, 0f, 0f, Color.BLACK)
            setPadding(24, 24, 24, 24)
        }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            // A size of -1 is MATCH_PARENT, so the video fills the frame in both directions.
            addView(video, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
            addView(title)
        })
        // A missing url extra becomes an empty string, which parses to an empty Uri.
        video.setVideoURI(Uri.parse(intent.getStringExtra("url").orEmpty()))
        // Calling start() before the stream is prepared is allowed; VideoView begins playing once
        // preparation finishes.
        video.start()
    }
}
