/*
 * The app's log: a line per call under one tag, and the short description of an error.
 */
package com.velvolin.iptv.core

import android.util.Log

object HostLog {
    fun log(message: String) {
        Log.i("HostLog", message)
    }

    /** The error's class's simple name and its message, such as "IOException: timeout". */
    fun err(e: Throwable): String = "${e.javaClass.simpleName}: ${e.message}"
}
