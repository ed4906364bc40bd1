// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.rewarded

interface IRewardedLoadCallback {
    fun loaded(rewarded: Rewarded)
    fun failed(rewarded: Rewarded, errorCode: Int)
}
