// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.rewarded

import android.content.Context
import jp.maio.sdk.android.v2.MaioAd
import jp.maio.sdk.android.v2.request.MaioRequest
import jp.maio.sdk.android.v2.rewarddata.RewardData

class Rewarded private constructor(request: MaioRequest) : MaioAd(request) {
    fun show(context: Context, callback: IRewardedShowCallback) = answerShow(
        { callback.opened(this); callback.rewarded(this, RewardData()); callback.closed(this) },
        { callback.failed(this, it) }
    )

    companion object {
        fun loadAd(request: MaioRequest, context: Context, callback: IRewardedLoadCallback): Rewarded =
            Rewarded(request).apply { answerLoad({ callback.loaded(this) }, { callback.failed(this, it) }) }
    }
}
