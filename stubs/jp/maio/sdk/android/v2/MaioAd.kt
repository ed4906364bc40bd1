// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2

import android.os.Handler
import android.os.Looper
import jp.maio.sdk.android.v2.request.MaioRequest

/**
 * What Interstitial and Rewarded share: each answers on the main looper, never inside the call.
 * A test-mode request loads a test ad; a live one fails, as no ad server is reachable. An ad
 * shows once, and only after it has loaded.
 */
abstract class MaioAd internal constructor(private val request: MaioRequest) {
    private var isLoaded = false
    private var isShown = false

    internal fun answerLoad(onLoaded: () -> Unit, onFailed: (Int) -> Unit) = post {
        if (request.testMode) {
            isLoaded = true
            onLoaded()
        } else {
            onFailed(ERROR_NO_AD_SERVER)
        }
    }

    internal fun answerShow(onShown: () -> Unit, onFailed: (Int) -> Unit) = post {
        if (isLoaded && !isShown) {
            isShown = true
            onShown()
        } else {
            onFailed(ERROR_NOT_LOADED)
        }
    }

    private fun post(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }

    companion object {
        const val ERROR_NO_AD_SERVER = 1
        const val ERROR_NOT_LOADED = 2
    }
}
