/*
 * YouTube trailers: reads the video id out of a provider's trailer field, and plays an id in a
 * WebView through the YouTube embed player (IFrame API), reporting start and end on the main
 * thread.
 */
package com.velvolin.iptv.ui

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView

object Trailer {
    private val ID = Regex("""[A-Za-z0-9_-]{11}""")
    private val LINK = Regex(
        """^(?:https?://)?(?:www\.|m\.)?(?:youtube\.com/(?:watch\?(?:.*&)?v=|embed/)|youtu\.be/)([A-Za-z0-9_-]{11})(?:[?&#/].*)?$"""
    )

    /** The id of a bare YouTube id or a watch, youtu.be or embed link; null for anything else. */
    fun youtubeId(trailer: String?): String? {
        val s = trailer?.trim() ?: return null
        if (ID.matches(s)) return s
        return LINK.find(s)?.groupValues?.get(1)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun play(webView: WebView, key: String, onReady: () -> Unit, onEnded: () -> Unit) {
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.addJavascriptInterface(object {
            @JavascriptInterface fun ready() { webView.post(onReady) }
            @JavascriptInterface fun ended() { webView.post(onEnded) }
        }, "Host")
        val html = """<html><body style="margin:0;background:#000"><div id="p"></div>
            <script src="https://www.youtube.com/iframe_api"></script><script>
            function onYouTubeIframeAPIReady() { new YT.Player('p', { width: '100%', height: '100%',
              videoId: '$key', playerVars: { autoplay: 1, controls: 0, rel: 0, playsinline: 1 },
              events: { onStateChange: function (e) {
                if (e.data == YT.PlayerState.PLAYING) Host.ready();
                if (e.data == YT.PlayerState.ENDED) Host.ended(); } } }); }
            </script></body></html>"""
        webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
    }

    fun stop(webView: WebView) {
        webView.loadUrl("about:blank")
    }
}
