/*
 * Holds one worker's setup and listener, and routes every network event through protected notify
 * helpers that update the loading and playing flags before they call the listener. init stores the
 * app id, format, parameter bundle and listener, and calls the subclass's initWorker last, so that
 * hook already sees every field set. preload raises the loading flag, and a prepare success or a
 * load failure lowers it again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

/**
 * Base of every ad network worker: the caller sets it up with init(), then calls preload(),
 * isPrepared() and play(), and hears each step through its Listener.
 */
abstract class AdNetworkWorker {
    /** What the caller hears of one worker. */
    interface Listener {
        fun onInitFail(message: String)
        fun onPrepareSuccess()
        fun onLoadFail(error: AdNetworkError)
        fun onStartPlaying()
        fun onFinishPlaying()
        fun onFailedPlaying(errorCode: Int)
        fun onAdClose()
    }

    private var mAppId = ""
    private var mIsInterstitial = false
    private var mListener: Listener? = null

    protected var dataContainer: Bundle? = null
    protected var mSdkVersion = ""
    protected var numOfRetries = 0
    protected var mIsPlaying = false
    protected var mIsLoading = false
    protected var mIsTestMode = false

    /**
     * The two abstract getters are read on each access, so the prefix is usable only once the
     * subclass can answer them; sendLoadFail uses it to tag its log line.
     */
    protected val logPrefix: String
        get() = "${getAdNetworkName()}[${getAdNetworkKey()}]"

    abstract fun getAdNetworkKey(): String
    abstract fun getAdNetworkName(): String
    abstract fun isProvideTestMode(): Boolean
    abstract fun isCheckParams(bundle: Bundle?): Boolean
    abstract fun initWorker()
    abstract fun isPrepared(): Boolean

    fun init(appId: String, isInterstitial: Boolean, bundle: Bundle?, listener: Listener) {
        mAppId = appId
        mIsInterstitial = isInterstitial
        dataContainer = bundle
        mListener = listener
        // Test mode needs both the SDK-wide switch and the network's own support; if either is
        // false, the worker runs live.
        mIsTestMode = AdfurikunSdk.mIsAdNetworkTestMode && isProvideTestMode()
        initWorker()
    }

    fun getAppId(): String = mAppId

    fun isInterstitial(): Boolean = mIsInterstitial

    open fun preload() {
        mIsLoading = true
    }

    open fun play() {
    }

    /**
     * After this every notify helper does nothing, since each reaches the listener through a safe
     * call.
     */
    open fun destroy() {
        mListener = null
    }

    /**
     * Only clears the flag; the listener hears of the close through notifyAdClose instead.
     */
    protected fun onAdClosed() {
        mIsPlaying = false
    }

    protected fun notifyInitFail(message: String) {
        mListener?.onInitFail(message)
    }

    protected fun notifyPrepareSuccess() {
        mIsLoading = false
        mListener?.onPrepareSuccess()
    }

    protected fun notifyLoadFail(error: AdNetworkError) {
        mIsLoading = false
        mListener?.onLoadFail(error)
    }

    protected fun notifyStartPlaying() {
        mListener?.onStartPlaying()
    }

    protected fun notifyFinishPlaying() {
        mListener?.onFinishPlaying()
    }

    protected fun notifyFailedPlaying(errorCode: Int) {
        mIsPlaying = false
        mListener?.onFailedPlaying(errorCode)
    }

    protected fun notifyAdClose() {
        mListener?.onAdClose()
    }

    /** No event server is reachable here: the failure goes out through LogUtil. */
    protected fun sendLoadFail(adNetworkKey: String, errorCode: Int, isLoadError: Boolean) {
        LogUtil.d("adfurikun", "$logPrefix: sendLoadFail adNetworkKey:$adNetworkKey, errorCode:$errorCode, isLoadError:$isLoadError")
    }
}
