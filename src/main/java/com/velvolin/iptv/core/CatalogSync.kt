/*
 * Runs an ordered list of labelled suspend steps, each returning an item count, and reports each
 * step twice through progress: first with the bare label, then with "label: count" or "label:
 * failed". Each outcome is logged with its elapsed milliseconds. run supplies HostLog::log as the
 * logger, while runWithLog takes the logger as a parameter.
 */
package com.velvolin.iptv.core

import java.util.concurrent.CancellationException

/**
 * Runs sync steps in order, isolating each step so one failure doesn't skip the rest.
 * Returns true if there was at least one step and every step succeeded, false otherwise.
 * Catches Throwable (not just Exception) so OOM and other Errors in one step can't
 * propagate up and skip the remaining steps.
 */
object CatalogSync {
    suspend fun run(
        steps: List<Pair<String, suspend () -> Int>>,
        progress: (String, Int, Int) -> Unit
    ): Boolean {
        return runWithLog(steps, HostLog::log, progress)
    }

    internal suspend fun runWithLog(
        steps: List<Pair<String, suspend () -> Int>>,
        log: (String) -> Unit,
        progress: (String, Int, Int) -> Unit,
    ): Boolean {
        // Starts false for an empty list, so zero steps yields false, and any single failure
        // clears it for good.
        var allOk = steps.isNotEmpty()
        steps.forEachIndexed { index, (label, step) ->
            val number = index + 1
            // Step numbers are 1-based, so the third of five steps reports (label, 3, 5).
            progress(label, number, steps.size)
            val t0 = System.currentTimeMillis()
            try {
                val count = step()
                val ms = System.currentTimeMillis() - t0
                log("sync $label ok: $count items (${ms}ms)")
                progress("$label: $count", number, steps.size)
            } catch (e: CancellationException) {
                // Rethrow cancellation so the calling coroutine can still be cancelled.
                // OOM/other Errors are not CancellationException so they're still caught below.
                throw e
            } catch (e: Throwable) {
                // A garbage collection is requested after running out of memory, before the
                // failure is logged and the next step starts.
                if (e is OutOfMemoryError) System.gc()
                allOk = false
                val desc = HostLog.err(e)
                val ms = System.currentTimeMillis() - t0
                log("sync $label FAILED: $desc (${ms}ms)")
                progress("$label: failed", number, steps.size)
            }
        }
        return allOk
    }
}
