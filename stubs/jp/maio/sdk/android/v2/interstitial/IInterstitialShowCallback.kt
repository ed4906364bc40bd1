// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2.interstitial

interface IInterstitialShowCallback {
    fun opened(interstitial: Interstitial)
    fun clicked(interstitial: Interstitial)
    fun closed(interstitial: Interstitial)
    fun failed(interstitial: Interstitial, errorCode: Int)
}
