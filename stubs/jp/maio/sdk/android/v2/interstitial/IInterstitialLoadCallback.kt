// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.interstitial

interface IInterstitialLoadCallback {
    fun loaded(interstitial: Interstitial)
    fun failed(interstitial: Interstitial, errorCode: Int)
}
