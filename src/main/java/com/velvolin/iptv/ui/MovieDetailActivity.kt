/*
 * Shows a movie's detail screen and fills it in three passes: first from the intent extras, then
 * from Catalog.vodInfo, then from Tmdb.trailer. Each later backdrop load replaces the image shown
 * before it. The companion's start packs the extras that onCreate reads back. The trailerView
 * field is shared by the coroutine and the lifecycle callbacks. It is inflated only when TMDB
 * returns a YouTube key and the page is started, stopped in onStop and destroyed in onDestroy.
 */
package com.velvolin.iptv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import coil.load
import com.velvolin.iptv.R
import com.velvolin.iptv.core.Catalog
import com.velvolin.iptv.core.Reporter
import com.velvolin.iptv.core.Tmdb
import com.velvolin.iptv.databinding.ActivityMovieDetailBinding
import kotlinx.coroutines.launch

/**
 * Movie detail page. The full-bleed backdrop (trailer video when available)
 * fills the screen and the plot/meta float over it. Loading order:
 *  1. Instant: list art + local name.
 *  2. Provider data: plot, meta, backdrop and provider trailer.
 *  3. TMDB: backdrop and trailer key.
 */
class MovieDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMovieDetailBinding
    private lateinit var url: String
    private lateinit var id: String
    private lateinit var name: String
    private var image: String? = null
    /**
     * Stays null until a TMDB key arrives, so the lifecycle callbacks skip cleanup on pages
     * without an ambient trailer.
     */
    private var trailerView: WebView? = null

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_ID = "id"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_IMAGE = "image"

        fun start(ctx: Context, url: String, id: String, name: String, image: String?) {
            ctx.startActivity(
                Intent(ctx, MovieDetailActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_NAME, name)
                    .putExtra(EXTRA_IMAGE, image)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovieDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so the lateinit fields are always set, and an empty
        // url makes play() close the page.
        url = intent.getStringExtra(EXTRA_URL).orEmpty()
        id = intent.getStringExtra(EXTRA_ID).orEmpty()
        name = intent.getStringExtra(EXTRA_NAME).orEmpty()
        image = intent.getStringExtra(EXTRA_IMAGE)

        binding.title.text = name
        // Full-bleed fallback art until a better backdrop replaces it.
        image?.takeIf { it.isNotBlank() }?.let { binding.backdrop.load(it) }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnPlay.setOnClickListener { play() }
        if (Reporter.enabled) {
            binding.btnReport.visibility = View.VISIBLE
            binding.btnReport.setOnClickListener {
                Reporter.show(this, Reporter.Kind.MOVIE, name, id, streamUrl = url)
            }
        }
        binding.btnPlay.requestFocus()

        // Loader over the page while the provider and TMDB work completes;
        // list artwork is already visible underneath.
        binding.loading.setStatus(getString(R.string.loader_movie_details))
        binding.loading.visibility = View.VISIBLE
        lifecycleScope.launch {
            // runCatching turns any provider failure into null, so the loader still hides and meta
            // and plot are set to empty text.
            val info = runCatching { Catalog.vodInfo(this@MovieDetailActivity, id) }.getOrNull()
            binding.loading.visibility = View.GONE
            binding.meta.text = metaLine(info)
            binding.plot.text = info?.plot?.takeIf { it.isNotBlank() } ?: ""
            info?.backdrop?.takeIf { it.isNotBlank() }?.let { binding.backdrop.load(it) }
            // The TMDB trailer key wins; the provider trailer is only a fallback.
            val tm = runCatching { Tmdb.trailer(name, false) }.getOrNull()
            tm?.backdrop?.takeIf { it.isNotBlank() }?.let { binding.backdrop.load(it) }
            // Falls back to whatever Trailer.youtubeId returns for the provider trailer. With only
            // a provider trailer, the button appears but nothing plays in the backdrop, because
            // that path needs tm.youtubeKey.
            val yt = tm?.youtubeKey ?: Trailer.youtubeId(info?.trailer)
            // "Trailer" opens fullscreen over the detail page.
            if (yt != null) {
                binding.btnTrailer.visibility = View.VISIBLE
                binding.btnTrailer.setOnClickListener { TrailerActivity.start(this@MovieDetailActivity, yt) }
            }
            // Ambient trailer that auto-plays in the backdrop.
            // A key that arrives while the page is stopped waits until the page starts again.
            tm?.youtubeKey?.let { key ->
                whenStarted {
                    val wv = trailerView ?: (binding.trailer.inflate() as WebView).also { trailerView = it }
                    // The WebView only becomes visible once playback reports ready, and it is hidden
                    // again when the trailer ends.
                    Trailer.play(wv, key, onReady = { wv.visibility = View.VISIBLE }, onEnded = { wv.visibility = View.GONE })
                }
            }
        }
    }

    private fun play() {
        if (url.isBlank()) { finish(); return }
        PlayerActivity.start(
            this, url, title = name,
            contentType = "movie", contentId = id, poster = image
        )
    }

    /**
     * Keeps the nonblank fields in order and treats a rating of "0" as absent. For example, year
     * "2020" with rating "7.5" and the rest blank gives "2020   ·   ★ 7.5".
     */
    private fun metaLine(m: Catalog.MediaInfo?): String {
        if (m == null) return ""
        val s = listOfNotNull(
            m.year?.takeIf { it.isNotBlank() },
            m.genre?.takeIf { it.isNotBlank() },
            m.duration?.takeIf { it.isNotBlank() },
            m.rating?.takeIf { it.isNotBlank() && it != "0" }?.let { "★ $it" }
        )
        return s.joinToString("   ·   ")
    }

    override fun onStop() {
        super.onStop()
        // Playback stops when the page leaves the screen, but the WebView is kept until onDestroy.
        trailerView?.let { Trailer.stop(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        trailerView?.destroy()
    }
}
