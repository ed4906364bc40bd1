// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.interstitial

import android.content.Context
import jp.maio.sdk.android.v2.MaioAd
import jp.maio.sdk.android.v2.request.MaioRequest

class Interstitial private constructor(request: MaioRequest) : MaioAd(request) {
    fun show(context: Context, callback: IInterstitialShowCallback) = answerShow(
        { callback.opened(this); callback.closed(this) },
        { callback.failed(this, it) }
    )

    companion object {
        fun loadAd(request: MaioRequest, context: Context, callback: IInterstitialLoadCallback): Interstitial =
            Interstitial(request).apply { answerLoad({ callback.loaded(this) }, { callback.failed(this, it) }) }
    }
}
