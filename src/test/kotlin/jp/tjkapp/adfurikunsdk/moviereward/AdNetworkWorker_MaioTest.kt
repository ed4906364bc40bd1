/*
 * Drives the maio worker under Robolectric. Each test builds a worker with one recording listener
 * and drains the main looper so that the posted load and show answers arrive. It then checks
 * isPrepared, the saved per-app state and the exact order of listener events. setUp turns the
 * SDK's test-mode switch on, so loads succeed unless a test turns it off, and then loads fail with
 * the no-ad-server code.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle
import android.os.Looper
import jp.maio.sdk.android.v2.MaioAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdNetworkWorker_MaioTest {
    /**
     * Each event is added as a short string, so tests compare whole sequences, order and repeats
     * included.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : AdNetworkWorker.Listener {
        override fun onInitFail(message: String) { heard += "initFail" }
        override fun onPrepareSuccess() { heard += "prepared" }
        override fun onLoadFail(error: AdNetworkError) { heard += "loadFail ${error.adNetworkKey} ${error.errorCode}" }
        override fun onStartPlaying() { heard += "start" }
        override fun onFinishPlaying() { heard += "finish" }
        override fun onFailedPlaying(errorCode: Int) { heard += "failedPlaying $errorCode" }
        override fun onAdClose() { heard += "close" }
    }
    /**
     * Holds the one parameter maio requires, spot_id, so the parameter check passes.
     */
    private val spot = Bundle().apply { putString("spot_id", "spot-1") }

    @Before
    fun setUp() {
        // The context must be set before a worker saves its state; without it, FileUtil writes
        // nothing.
        AdfurikunSdk.init(RuntimeEnvironment.getApplication())
        AdfurikunSdk.setAdNetworkTestMode(true)
    }

    private fun worker(isInterstitial: Boolean, params: Bundle = spot) =
        AdNetworkWorker_Maio("maio-key").apply { init("app-1", isInterstitial, params, listener) }

    /**
     * Load and show answers are posted to the main looper and never given inside the call, so each
     * step must drain it before results are checked.
     */
    private fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the preference file named from the state prefix and app id app-1, keyed by the
     * worker's key.
     */
    private fun savedState(): String? = RuntimeEnvironment.getApplication()
        .getSharedPreferences("adfurikun_adnw_state_app-1", Context.MODE_PRIVATE).getString("maio-key", null)

    private fun loadAndPlay(isInterstitial: Boolean) {
        val worker = worker(isInterstitial)
        worker.preload()
        runMainLooper()
        assertTrue(worker.isPrepared())
        worker.play()
        runMainLooper()
        assertFalse(worker.isPrepared())
        assertEquals(listOf("prepared", "start", "finish", "close"), heard)
    }

    @Test
    fun rewardedAdLoadsAndPlays() = loadAndPlay(isInterstitial = false)

    @Test
    fun interstitialAdLoadsAndPlays() = loadAndPlay(isInterstitial = true)

    @Test
    fun setUpSavesStateAndDestroyLetsGoOfAdAndListener() {
        val worker = AdNetworkWorker_Maio("maio-key")
        assertTrue(worker.isCheckParams(spot))
        worker.init("app-1", false, spot, listener)
        assertEquals(FileUtil.AdnwState.NOTHING.name, savedState())

        worker.preload()
        // destroy runs before the looper is drained, so the posted load answer finds no listener
        // and nothing is heard.
        worker.destroy()
        runMainLooper()
        assertFalse(worker.isPrepared())
        assertEquals(emptyList<String>(), heard)
    }

    @Test
    fun withoutSpotIdParamsFailAndInitFailsSavingNoState() {
        assertFalse(AdNetworkWorker_Maio("maio-key").isCheckParams(Bundle()))
        assertFalse(AdNetworkWorker_Maio("maio-key").isCheckParams(Bundle().apply { putString("spot_id", " ") }))
        assertFalse(AdNetworkWorker_Maio("maio-key").isCheckParams(null))

        // An empty bundle makes init report initFail and skip saving the NOTHING state.
        worker(false, Bundle())
        assertEquals(listOf("initFail"), heard)
        assertNull(savedState())
    }

    @Test
    fun liveLoadFailsWithKeyAndCodeAndIsTriedAgain() {
        AdfurikunSdk.setAdNetworkTestMode(false)
        val worker = worker(false)
        // Two preloads give two identical failures, because a failed load leaves the worker free
        // to try again.
        repeat(2) {
            worker.preload()
            runMainLooper()
        }
        assertFalse(worker.isPrepared())
        val failure = "loadFail maio-key ${MaioAd.ERROR_NO_AD_SERVER}"
        assertEquals(listOf(failure, failure), heard)
    }

    @Test
    fun failedShowReachesListenerAndLaterLoadIsPrepared() {
        AdfurikunSdk.setAdNetworkTestMode(false)
        val worker = worker(true)
        worker.preload()
        runMainLooper()
        worker.play()
        runMainLooper()
        assertEquals("failedPlaying ${MaioAd.ERROR_NOT_LOADED}", heard.last())

        // Running init again with test mode on shows that the same worker can load after a failed
        // show.
        AdfurikunSdk.setAdNetworkTestMode(true)
        worker.init("app-1", true, spot, listener)
        worker.preload()
        runMainLooper()
        assertTrue(worker.isPrepared())
    }
}
