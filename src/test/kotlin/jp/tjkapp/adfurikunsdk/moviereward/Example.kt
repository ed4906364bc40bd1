/*
 * Runs an app's flow from start to finish and prints each step. It sets the SDK's context, turns
 * AdMob extras into SDK settings with test mode on, and then loads and plays one rewarded and one
 * interstitial maio ad in turn.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An app's part, with Robolectric as the Android host: run by the README's example command. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        AdfurikunSdk.init(RuntimeEnvironment.getApplication())

        // What the app passes through AdMob's extras bundle, read as the SDK's AdMob side reads it.
        val extras = AdfurikunAdMobOptions().apply {
            setDebugMode(true)
            setCustomParams(mapOf("user" to "u-42"))
            setLoadTimeout(5f)
        }.createExtrasBundle()
        // Turns on the SDK's test-mode switch, which the loads below need in order to succeed.
        AdfurikunAdMobOptions.settingAdfurikunAdMobOptions(extras, isTestMode = true)
        println("custom params: ${AdfurikunAdMobOptions.convertCustomParams(extras)}")
        println("load timeout: ${AdfurikunAdMobOptions.convertLoadTimeout(extras)}")

        // Each format gets a fresh worker, since an ad that has been shown cannot be shown again.
        for (isInterstitial in listOf(false, true)) {
            val format = if (isInterstitial) "interstitial" else "rewarded"
            val worker = AdNetworkWorker_Maio("maio")
            worker.init("example-app", isInterstitial, Bundle().apply { putString("spot_id", "example-spot") },
                object : AdNetworkWorker.Listener {
                    override fun onInitFail(message: String) = println("$format: init failed: $message")
                    override fun onPrepareSuccess() = println("$format: prepared")
                    override fun onLoadFail(error: AdNetworkError) = println("$format: load failed: $error")
                    override fun onStartPlaying() = println("$format: start")
                    override fun onFinishPlaying() = println("$format: finish")
                    override fun onFailedPlaying(errorCode: Int) = println("$format: show failed: $errorCode")
                    override fun onAdClose() = println("$format: close")
                })
            // The load answer is posted to the main looper, so the looper must be drained before
            // isPrepared can turn true.
            worker.preload()
            shadowOf(Looper.getMainLooper()).idle()
            // play runs only once the ad is prepared; the next drain delivers start, finish and
            // close before destroy drops the listener.
            if (worker.isPrepared()) worker.play()
            shadowOf(Looper.getMainLooper()).idle()
            worker.destroy()
        }
    }
}
