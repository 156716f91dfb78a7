/*
 * Robolectric tests of MovieDetailActivity against the test back end, which is started before each
 * test. open() starts the page through MovieDetailActivity.start from a plain caller activity,
 * builds the page from the intent that was captured, and waits until the loading view is gone. The
 * tests cover the meta line and plot filled from the provider, an unknown id, the trailer and play
 * buttons with the activities they start, the Back and Report buttons, and the link forms that
 * Trailer.youtubeId reads.
 */
package com.velvolin.iptv

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.VideoView
import com.velvolin.iptv.ui.MovieDetailActivity
import com.velvolin.iptv.ui.PlayerActivity
import com.velvolin.iptv.ui.Trailer
import com.velvolin.iptv.ui.TrailerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MovieDetailTest {
    @Before fun backend() = Backend.up()

    /** Starts the page as the app does, through MovieDetailActivity.start, and waits for the provider data. */
    private fun open(id: String, url: String = "http://127.0.0.1/live/$id.ts"): MovieDetailActivity {
        // A bare Activity serves only to capture the intent that start builds.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MovieDetailActivity.start(caller, url, id, "Island", null)
        val intent = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(MovieDetailActivity::class.java, intent).setup().get()
        assertEquals("Island", page.findViewById<TextView>(R.id.title)!!.text.toString())
        // The loading view is hidden once the provider lookup has finished, whatever its result.
        until { page.findViewById<View>(R.id.loading)!!.visibility == View.GONE }
        return page
    }

    private fun MovieDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test fun providerDataFillsMetaAndPlot() {
        val page = open("1001")
        // Meta parts are joined with "   ·   ". Id 1001 has all four parts, while 1002 has only
        // year and genre, so the parts it lacks are left out.
        assertEquals("2021   ·   Science fiction   ·   2h 35m   ·   ★ 8.0", page.text(R.id.meta))
        assertEquals("A cartographer charts a drifting island that no map can hold.", page.text(R.id.plot))
        assertEquals("2019   ·   Drama", open("1002").text(R.id.meta))
    }

    @Test fun unknownIdHidesLoaderWithEmptyMetaAndPlot() {
        // Id 9999 is unknown to the back end: the meta line and plot stay empty, and there is no
        // trailer button.
        val page = open("9999")
        assertEquals("", page.text(R.id.meta))
        assertEquals("", page.text(R.id.plot))
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_trailer)!!.visibility)
    }

    @Test fun trailerButtonOpensTrailerActivityWithId() {
        val page = open("1001")
        val trailer = page.findViewById<View>(R.id.btn_trailer)!!
        // The trailer button becomes visible some time after loading finishes, so the test waits
        // for it.
        until { trailer.visibility == View.VISIBLE }
        trailer.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(TrailerActivity::class.java.name, next.component?.className)
        // The extra carries the bare YouTube id.
        assertEquals("Tr41lerKey1", next.getStringExtra("key"))
        val player = Robolectric.buildActivity(TrailerActivity::class.java, next).setup().get()
        // The WebView is the only child of the content view.
        val web = player.window.decorView.findViewById<View>(android.R.id.content)!!.let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
        // The HTML that was loaded must carry the id into the player setup.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("videoId: 'Tr41lerKey1'"))
    }

    @Test fun playOpensPlayerAndBlankUrlClosesPage() {
        val page = open("1001")
        page.findViewById<View>(R.id.btn_play)!!.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertEquals("Island", next.getStringExtra("title"))
        val player = Robolectric.buildActivity(PlayerActivity::class.java, next).setup().get()
        // Content holds the FrameLayout, whose first child is the VideoView.
        val video = (player.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as VideoView
        assertEquals("http://127.0.0.1/live/1001.ts", shadowOf(video).videoURIString)

        // With an empty stream url, Play closes the page and starts nothing.
        val blank = open("1001", url = "")
        blank.findViewById<View>(R.id.btn_play)!!.performClick()
        assertTrue(blank.isFinishing)
        assertNull(shadowOf(blank).nextStartedActivity)
    }

    @Test fun backClosesPageAndReportStaysHidden() {
        val page = open("1001")
        // The report button stays hidden on this page.
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_report)!!.visibility)
        page.findViewById<View>(R.id.btn_back)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test fun youtubeIdReadsEachLinkForm() {
        // A bare id, a watch link with extra parameters, a youtu.be link and an embed link must
        // all give the same id.
        for (link in listOf("Tr41lerKey1", "https://www.youtube.com/watch?v=Tr41lerKey1&t=3", "https://youtu.be/Tr41lerKey1",
                "https://www.youtube.com/embed/Tr41lerKey1?autoplay=1")) {
            assertEquals(link, "Tr41lerKey1", Trailer.youtubeId(link))
        }
        // A link from another host gives null, and so does a null input.
        assertNull(Trailer.youtubeId("https://vimeo.com/Tr41lerKey1"))
        assertNull(Trailer.youtubeId(null))
    }
}
