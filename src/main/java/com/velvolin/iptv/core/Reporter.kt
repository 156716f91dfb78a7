/*
 * Problem reports to the Telegram chat that BuildConfig's TG_BOT_TOKEN and TG_CHAT_ID name,
 * through the Bot API's sendMessage. Enabled only when both are set.
 */
package com.velvolin.iptv.core

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvolin.iptv.BuildConfig
import com.velvolin.iptv.R
import okhttp3.FormBody
import okhttp3.Request
import kotlin.concurrent.thread

object Reporter {
    enum class Kind { MOVIE }

    val enabled: Boolean get() = BuildConfig.TG_BOT_TOKEN.isNotBlank() && BuildConfig.TG_CHAT_ID.isNotBlank()

    /** Asks what is wrong, then sends it with the title's kind, name, id and stream url. */
    fun show(activity: Activity, kind: Kind, name: String, id: String, streamUrl: String) {
        val input = EditText(activity)
        AlertDialog.Builder(activity)
            .setTitle(R.string.report_title)
            .setView(input)
            .setPositiveButton(R.string.report_send) { _, _ ->
                send("${kind.name}: $name (id $id)\n$streamUrl\n${input.text.toString().trim()}")
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun send(text: String) = thread {
        val body = FormBody.Builder().add("chat_id", BuildConfig.TG_CHAT_ID).add("text", text).build()
        val request = Request.Builder().url("https://api.telegram.org/bot${BuildConfig.TG_BOT_TOKEN}/sendMessage").post(body).build()
        runCatching { Net.http.newCall(request).execute().close() }
            .onFailure { HostLog.log("report failed: ${HostLog.err(it)}") }
    }
}
