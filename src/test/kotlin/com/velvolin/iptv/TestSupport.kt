package com.velvolin.iptv

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.Socket

/** Starts the back-end stand-in of stubs/ where BuildConfig.API_BASE points, unless it already runs. */
object Backend {
    private var process: Process? = null

    private fun listening() = runCatching { Socket().use { it.connect(InetSocketAddress("127.0.0.1", 80), 200) } }.isSuccess

    fun up() {
        if (listening()) return
        process = ProcessBuilder("python3", "stubs/backend/backend.py").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        until { listening() }
    }

    /** Stops the stand-in that up started, so calls to the back end fail. */
    fun down() {
        process?.destroy()?.also { process?.waitFor() }
        until { !listening() }
    }
}

/** Runs the main looper until the condition holds, while the app's network calls complete. */
fun until(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
