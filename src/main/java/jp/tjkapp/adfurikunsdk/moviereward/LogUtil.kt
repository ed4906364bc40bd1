package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

/** Writes to android.util.Log only while the SDK's log level is VERBOSE. */
class LogUtil {
    companion object {
        fun d(tag: String, message: String) {
            if (AdfurikunSdk.mLogLevel == LogLevel.VERBOSE) Log.d(tag, message)
        }

        fun v(tag: String, message: String) {
            if (AdfurikunSdk.mLogLevel == LogLevel.VERBOSE) Log.v(tag, message)
        }
    }
}
