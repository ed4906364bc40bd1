/*
 * Adapts the maio SDK's interstitial and rewarded ads to this worker's load, prepare and play
 * lifecycle. initWorker reads spot_id and the SDK version; preload then loads one ad, choosing
 * interstitial or rewarded through isInterstitial(). The load callbacks set isLoaded and report
 * success or failure, and isPrepared checks that flag together with the stored ad object. play
 * shows that ad with a show callback that reports open, close, failure and, for rewarded ads,
 * reward. Every callback object is created lazily and reused until destroy clears it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import jp.maio.sdk.android.v2.Version
import jp.maio.sdk.android.v2.interstitial.IInterstitialLoadCallback
import jp.maio.sdk.android.v2.interstitial.IInterstitialShowCallback
import jp.maio.sdk.android.v2.interstitial.Interstitial
import jp.maio.sdk.android.v2.request.MaioRequest
import jp.maio.sdk.android.v2.rewarddata.RewardData
import jp.maio.sdk.android.v2.rewarded.IRewardedLoadCallback
import jp.maio.sdk.android.v2.rewarded.IRewardedShowCallback
import jp.maio.sdk.android.v2.rewarded.Rewarded

class AdNetworkWorker_Maio(private val adNetworkKey: String) : AdNetworkWorker() {
    private var spotId: String? = null
    private var rewardedAd: Rewarded? = null
    private var rewardedLoadCallback: IRewardedLoadCallback? = null
    private var rewardedShowCallback: IRewardedShowCallback? = null
    private var interstitialAd: Interstitial? = null
    private var interstitialLoadCallback: IInterstitialLoadCallback? = null
    private var interstitialShowCallback: IInterstitialShowCallback? = null
    /**
     * Set to true only by a loaded callback. A load failure or a call to play sets it back to
     * false, so each show needs a new successful load.
     */
    private var isLoaded = false

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun getAdNetworkName(): String = "Maio"

    override fun isProvideTestMode(): Boolean = true

    override fun isCheckParams(bundle: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.MAIO)
    }

    override fun preload() {
        // Resets the retry counter so every explicit preload starts counting again from zero.
        numOfRetries = 0
        loadAd()
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: maio init")

        spotId = dataContainer?.getString("spot_id")
        // With a blank spot id the worker reports an init failure and stops here. loadAd and
        // isPrepared check spotId as well, so such a worker never loads and never reports ready.
        if (spotId.isNullOrBlank()) {
            val error = "$logPrefix: init is failed. media_id is empty"
            LogUtil.d("adfurikun", error)
            notifyInitFail(error)
            return
        }

        // The state is saved as INITIALIZING and then as NOTHING around the version lookup. Both
        // writes happen synchronously within this call.
        FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

        mSdkVersion = Version.getInstance().toString()
        LogUtil.d("adfurikun", "$logPrefix: >>>>>> sdk_version:$mSdkVersion")

        FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
    }

    override fun isPrepared(): Boolean {
        // All four checks must pass. For example, in interstitial mode with isLoaded true but
        // interstitialAd null, the result is false.
        val state = (!spotId.isNullOrBlank() && !mIsPlaying && isLoaded &&
                (if (isInterstitial())
                    interstitialAd != null
                else
                    rewardedAd != null))

        LogUtil.d("adfurikun", "$logPrefix: try isPrepared: $state")
        return state
    }

    override fun play() {
        super.play()

        // Without an app context nothing is shown, and mIsPlaying and isLoaded keep their values.
        AdfurikunSdk.appContext?.let { context ->
            if (isInterstitial()) {
                interstitialAd?.show(context, getInterstitialShowCallback())
            } else {
                rewardedAd?.show(context, getRewardedShowCallback())
            }
            mIsPlaying = true
            // Clearing isLoaded makes isPrepared false until another loaded callback arrives.
            isLoaded = false
        }
    }

    override fun destroy() {
        super.destroy()

        // The ads and callbacks are dropped. If used again, the getters rebuild the callbacks
        // lazily.
        rewardedAd = null
        rewardedLoadCallback = null
        rewardedShowCallback = null

        interstitialAd = null
        interstitialLoadCallback = null
        interstitialShowCallback = null
    }

    private fun loadAd() {
        // While a load is already flagged as in progress, this call only logs and returns.
        if (mIsLoading) {
            LogUtil.v("adfurikun", "$logPrefix : preload() already loading. skip")
        } else {
            if (spotId.isNullOrBlank()) return

            // super.preload() runs only when an app context exists. Without one, no load starts
            // and no failure is reported.
            AdfurikunSdk.appContext?.let { context ->
                super.preload()

                // The elvis fallback only satisfies the non-null parameter type, since the blank
                // check above has already returned for a missing spot id.
                val request = MaioRequest(spotId ?: "", mIsTestMode)
                if (isInterstitial()) {
                    // loadAd returns the ad object right away, before the load result is known.
                    // That is why isPrepared also requires isLoaded and does not rely on a
                    // non-null ad alone.
                    interstitialAd = Interstitial.loadAd(
                        request,
                        context,
                        getInterstitialLoadCallback()
                    )
                } else {
                    rewardedAd = Rewarded.loadAd(
                        request,
                        context,
                        getRewardedLoadCallback()
                    )
                }
            }
        }
    }

    // RewardInterstitial
    private fun getInterstitialLoadCallback(): IInterstitialLoadCallback {
        // One callback instance is created on first use and shared by every later load in
        // interstitial mode.
        if (interstitialLoadCallback == null) {
            interstitialLoadCallback = object : IInterstitialLoadCallback {
                override fun loaded(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "$logPrefix: IInterstitialLoadCallback.loaded spotId:$spotId")

                    isLoaded = true
                    notifyPrepareSuccess()
                }

                override fun failed(
                    interstitial: Interstitial,
                    errorCode: Int
                ) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: IInterstitialLoadCallback.failed spotId:$spotId, errorCode: $errorCode"
                    )

                    // A failed load reports the same error code twice: once through sendLoadFail
                    // marked as a load error, and once through notifyLoadFail wrapped in an
                    // AdNetworkError.
                    isLoaded = false
                    sendLoadFail(adNetworkKey, errorCode, isLoadError = true)

                    notifyLoadFail(
                        AdNetworkError(adNetworkKey, errorCode)
                    )
                }
            }
        }
        return interstitialLoadCallback!!
    }

    private fun getInterstitialShowCallback(): IInterstitialShowCallback {
        if (interstitialShowCallback == null) {
            interstitialShowCallback = object : IInterstitialShowCallback {
                override fun clicked(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "$logPrefix: IInterstitialShowCallback.clicked spotId:$spotId")
                }

                override fun closed(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "$logPrefix: IInterstitialShowCallback.closed spotId:$spotId")
                    // For interstitials, finish is signalled on close, before the close
                    // notifications. Rewarded ads signal finish from their rewarded callback
                    // instead.
                    notifyFinishPlaying()
                    notifyAdClose()
                    onAdClosed()
                }

                override fun failed(
                    interstitial: Interstitial,
                    errorCode: Int
                ) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: IInterstitialShowCallback.failed spotId:$spotId, errorCode: $errorCode"
                    )

                    // A show failure only forwards the SDK error code. It does not touch isLoaded
                    // or mIsPlaying here.
                    notifyFailedPlaying(errorCode)
                }

                override fun opened(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "$logPrefix: IInterstitialShowCallback.opened spotId:$spotId")
                    // Opening the ad is what reports the start of playback.
                    notifyStartPlaying()
                }
            }
        }
        return interstitialShowCallback!!
    }

    // Reward
    private fun getRewardedLoadCallback(): IRewardedLoadCallback {
        if (rewardedLoadCallback == null) {
            rewardedLoadCallback = object : IRewardedLoadCallback {
                override fun loaded(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "$logPrefix: IRewardedLoadCallback.loaded spotId:$spotId")

                    isLoaded = true
                    notifyPrepareSuccess()
                }

                override fun failed(
                    rewarded: Rewarded,
                    errorCode: Int
                ) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: IRewardedLoadCallback.failed spotId:$spotId, errorCode: $errorCode"
                    )

                    isLoaded = false
                    sendLoadFail(adNetworkKey, errorCode, isLoadError = true)

                    notifyLoadFail(
                        AdNetworkError(adNetworkKey, errorCode)
                    )
                }
            }
        }
        return rewardedLoadCallback!!
    }

    private fun getRewardedShowCallback(): IRewardedShowCallback {
        if (rewardedShowCallback == null) {
            rewardedShowCallback = object : IRewardedShowCallback {
                override fun clicked(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "$logPrefix: IRewardedShowCallback.clicked spotId:$spotId")
                }

                override fun closed(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "$logPrefix: IRewardedShowCallback.closed spotId:$spotId")
                    // Unlike the interstitial path, closing a rewarded ad does not call
                    // notifyFinishPlaying. If the ad closes without a reward, no finish is
                    // reported.
                    notifyAdClose()
                    onAdClosed()
                }

                override fun failed(
                    rewarded: Rewarded,
                    errorCode: Int
                ) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: IRewardedShowCallback.failed spotId:$spotId, errorCode: $errorCode"
                    )

                    notifyFailedPlaying(errorCode)
                }

                override fun opened(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "$logPrefix: IRewardedShowCallback.opened spotId:$spotId")
                    notifyStartPlaying()
                }

                // The reward event marks playback as finished. The RewardData argument is not
                // read.
                override fun rewarded(
                    rewarded: Rewarded,
                    rewardData: RewardData
                ) {
                    LogUtil.d("adfurikun", "$logPrefix: IRewardedShowCallback.rewarded spotId:$spotId")
                    notifyFinishPlaying()
                }
            }
        }
        return rewardedShowCallback!!
    }
}
