// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.rewarded

import jp.maio.sdk.android.v2.rewarddata.RewardData

interface IRewardedShowCallback {
    fun opened(rewarded: Rewarded)
    fun clicked(rewarded: Rewarded)
    fun rewarded(rewarded: Rewarded, rewardData: RewardData)
    fun closed(rewarded: Rewarded)
    fun failed(rewarded: Rewarded, errorCode: Int)
}
