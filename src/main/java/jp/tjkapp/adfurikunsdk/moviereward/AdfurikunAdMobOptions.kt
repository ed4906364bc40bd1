/*
 * Carries ad options between the publisher and the Adfurikun side through an AdMob extras Bundle
 * in which every value is stored as a String. The publisher sets fields on an instance, and
 * createExtrasBundle writes them under the companion's keys. The companion functions read such a
 * bundle back: settingAdfurikunAdMobOptions pushes global settings into AdfurikunSdk, and the
 * convert functions parse custom params, load timeout and native ad size. Readers fall back to
 * defaults when a key is absent or cannot be parsed, so a bad value is dropped silently rather
 * than raised.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import org.json.JSONObject
import java.util.HashMap

class AdfurikunAdMobOptions {
    companion object {
        // AdMobに遷移する前に設定可能なAdfurikunのパラメータ
        private const val ADF_DEBUG_MODE = "ADF_DEBUG_MODE"                                               // アプリがデバッグ状態か否か
        private const val ADF_SOUND_STATE = "ADF_SOUND_STATE"                                             // 再生時の動画の音声状態
        private const val ADF_HAS_USER_CONSENT = "ADF_HAS_USER_CONSENT"
        private const val ADF_IS_CHILD_DIRECTED = "ADF_IS_CHILD_DIRECTED"
        private const val ADF_IS_GOOGLE_FAMILIES_POLICY = "ADF_IS_GOOGLE_FAMILIES_POLICY"                 // Family Ads
        private const val ADF_IS_APPLICATION_FOR_CHILD = "ADF_IS_APPLICATION_FOR_CHILD"
        private const val ADF_CUSTOM_PARAMS = "ADF_CUSTOM_PARAMS"                                         // CustomParams
        private const val ADF_LOAD_TIMEOUT = "ADF_LOAD_TIMEOUT"                                           // Timeout
        // NativeAd用
        private const val ADF_NATIVE_AD_WIDTH = "ADF_NATIVE_AD_WIDTH"                                     // 幅
        private const val ADF_NATIVE_AD_HEIGHT = "ADF_NATIVE_AD_HEIGHT"                                   // 高さ

        /**
         * Only keys present in the bundle are applied, so an absent key leaves the SDK's current
         * setting unchanged. An exception partway through skips the remaining keys. Test mode is
         * set in every case, even when the bundle is null.
         */
        internal fun settingAdfurikunAdMobOptions(extrasBundle: Bundle?, isTestMode: Boolean) {
            if (extrasBundle != null) {
                try {
                    if (extrasBundle.containsKey(ADF_DEBUG_MODE)) {
                        // toBoolean gives true only for "true" in any letter case, so "1" or "yes"
                        // turns debug mode off and sets LogLevel.NONE.
                        val isDebugMode = extrasBundle.getString(ADF_DEBUG_MODE)?.toBoolean() ?: false
                        AdfurikunSdk.setLogLevel(if (isDebugMode) LogLevel.VERBOSE else LogLevel.NONE)
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions isDebugMode: $isDebugMode")
                    }
                    if (extrasBundle.containsKey(ADF_SOUND_STATE)) {
                        val soundState = extrasBundle.getString(ADF_SOUND_STATE)?.toBoolean() ?: false
                        AdfurikunSdk.setAdfurikunMovieSoundState(soundState)
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions soundState: $soundState")
                    }
                    if (extrasBundle.containsKey(ADF_HAS_USER_CONSENT)) {
                        // There is no false fallback here, as also for child-directed and families
                        // policy, so a missing string reaches the SDK setter as null.
                        val hasUserConsent = extrasBundle.getString(ADF_HAS_USER_CONSENT)?.toBoolean()
                        AdfurikunSdk.setHasUserConsent(hasUserConsent)
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions hasUserConsent: $hasUserConsent")
                    }
                    if (extrasBundle.containsKey(ADF_IS_CHILD_DIRECTED)) {
                        val isChildDirected = extrasBundle.getString(ADF_IS_CHILD_DIRECTED)?.toBoolean()
                        AdfurikunSdk.setChildDirected(isChildDirected)
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions isChildDirected: $isChildDirected")
                    }
                    if (extrasBundle.containsKey(ADF_IS_GOOGLE_FAMILIES_POLICY)) {
                        val isGoogleFamiliesPolicy = extrasBundle.getString(ADF_IS_GOOGLE_FAMILIES_POLICY)?.toBoolean()
                        AdfurikunSdk.setGoogleFamiliesPolicy(isGoogleFamiliesPolicy)
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions isGoogleFamiliesPolicy: $isGoogleFamiliesPolicy")
                    }
                    if (extrasBundle.containsKey(ADF_IS_APPLICATION_FOR_CHILD)) {
                        val isApplicationForChild = extrasBundle.getString(ADF_IS_APPLICATION_FOR_CHILD)?.toBoolean() ?: false
                        // Only true has an effect; false never undoes an earlier
                        // applicationForChild call.
                        if (isApplicationForChild) {
                            AdfurikunSdk.applicationForChild()
                        }
                        LogUtil.d("adfurikun", "AdfurikunAdMobOptions isApplicationForChild: $isApplicationForChild")
                    }
                } catch (ignored: Exception) {
                }

            }
            AdfurikunSdk.setAdNetworkTestMode(isTestMode)
            LogUtil.d("adfurikun", "AdfurikunAdMobOptions isTestMode: $isTestMode")
        }

        /**
         * Returns null when the bundle is null, the key is absent or the string is blank.
         * Otherwise it returns a map built from the top-level JSON keys, for example
         * "{\"a\":\"x\"}" gives {a=x}.
         */
        internal fun convertCustomParams(bundle: Bundle?): Map<String, String>? {
            try {
                if (bundle != null && bundle.containsKey(ADF_CUSTOM_PARAMS)) {
                    val customParamsString = bundle.getString(ADF_CUSTOM_PARAMS)
                    if (customParamsString.isNullOrBlank()) {
                        return null
                    }
                    // Extract custom data.
                    val customParams = HashMap<String, String>()
                    try {
                        val customParamJsonObject = JSONObject(customParamsString)
                        val keys = customParamJsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // JSONObject.getString coerces non-string values, so {"n":5} is stored
                            // as n="5".
                            val value = customParamJsonObject.getString(key)
                            customParams[key] = value
                            LogUtil.d("adfurikun", "AdfurikunAdMobOptions CustomParams: $key=$value")
                        }
                    } catch (ignored: Exception) {
                    }

                    // If the JSON is malformed, the inner catch leaves only the pairs read before
                    // the failure. This can be an empty map rather than null.
                    return customParams
                }
            } catch (ignored: Exception) {
            }

            return null
        }

        /**
         * Returns 0f when the key is absent or the value is null or unparseable. For example,
         * "1.5" gives 1.5f, while "abc" throws inside the try and leaves 0f.
         */
        internal fun convertLoadTimeout(bundle: Bundle?): Float {
            var timeout = 0f
            try {
                if (bundle != null && bundle.containsKey(ADF_LOAD_TIMEOUT)) {
                    val timeoutString = bundle.getString(ADF_LOAD_TIMEOUT)
                    timeout = timeoutString?.toFloat() ?: 0f
                }
            } catch (ignored: Exception) {
            }

            return timeout
        }

        /**
         * A value of "320" gives 320. A value such as "320.0" or "" fails toInt, so the result
         * stays 0, as it does for height.
         */
        internal fun convertNativeAdWidth(bundle: Bundle?): Int {
            var width = 0
            try {
                if (bundle != null && bundle.containsKey(ADF_NATIVE_AD_WIDTH)) {
                    val widthString = bundle.getString(ADF_NATIVE_AD_WIDTH)
                    if (widthString != null) {
                        width = widthString.toInt()
                    }
                }
            } catch (ignored: Exception) {
            }

            return width
        }

        internal fun convertNativeAdHeight(bundle: Bundle?): Int {
            var height = 0
            try {
                if (bundle != null && bundle.containsKey(ADF_NATIVE_AD_HEIGHT)) {
                    val heightString = bundle.getString(ADF_NATIVE_AD_HEIGHT)
                    if (heightString != null) {
                        height = heightString.toInt()
                    }
                }
            } catch (ignored: Exception) {
            }

            return height
        }
    }

    /**
     * A null in the nullable Boolean fields below means the value was not set. createExtrasBundle
     * then omits their keys, so the reader leaves those SDK settings alone.
     */
    internal var mIsDebugMode = false
    internal var mSoundState: Boolean? = null
    internal var mHasUserConsent: Boolean? = null
    internal var mIsChildDirected: Boolean? = null
    internal var mIsGoogleFamiliesPolicy: Boolean? = null
    /**
     * Unlike the nullable flags, this field and mIsDebugMode are always written, so an untouched
     * instance still sends "false" for both.
     */
    internal var mIsApplicationForChild = false
    internal var mCustomParams: Map<String, String>? = null
    internal var mLoadTimeout = 0f
    internal var mNativeAdWidth = 0
    internal var mNativeAdHeight = 0

    fun setDebugMode(flag: Boolean) {
        this.mIsDebugMode = flag
    }

    fun setSoundState(flag: Boolean) {
        this.mSoundState = flag
    }

    fun setHasUserConsent(flag: Boolean) {
        this.mHasUserConsent = flag
    }

    fun setChildDirected(flag: Boolean) {
        this.mIsChildDirected = flag
    }

    fun setGoogleFamiliesPolicy(flag: Boolean) {
        this.mIsGoogleFamiliesPolicy = flag
    }

    fun setApplicationForChild(flag: Boolean) {
        this.mIsApplicationForChild = flag
    }

    fun setCustomParams(params: Map<String, String>?) {
        this.mCustomParams = params
    }

    fun setLoadTimeout(timeout: Float) {
        this.mLoadTimeout = timeout
    }

    fun setNativeAdSize(width: Int, height: Int) {
        this.mNativeAdWidth = width
        this.mNativeAdHeight = height
    }

    /**
     * Every value is stored with putString, matching the getString calls in the readers. Because
     * the debug key is always present, reading an unmodified bundle sets the log level to NONE.
     */
    fun createExtrasBundle(): Bundle {
        val otherOptions = Bundle()

        try {
            otherOptions.putString(ADF_DEBUG_MODE, mIsDebugMode.toString())
            this.mSoundState?.let {
                otherOptions.putString(ADF_SOUND_STATE, it.toString())
            }
            this.mHasUserConsent?.let {
                otherOptions.putString(ADF_HAS_USER_CONSENT, it.toString())
            }
            this.mIsChildDirected?.let {
                otherOptions.putString(ADF_IS_CHILD_DIRECTED, it.toString())
            }
            this.mIsGoogleFamiliesPolicy?.let {
                otherOptions.putString(ADF_IS_GOOGLE_FAMILIES_POLICY, it.toString())
            }
            otherOptions.putString(ADF_IS_APPLICATION_FOR_CHILD, mIsApplicationForChild.toString())
            // A null or empty map adds no key, so convertCustomParams returns null for it. A map
            // {k=v} is stored as the JSON text {"k":"v"}.
            mCustomParams?.let {
                if (it.isNotEmpty()) {
                    val customParamJsonObject = JSONObject()
                    for (key in it.keys) {
                        customParamJsonObject.put(key, it[key])
                    }
                    otherOptions.putString(ADF_CUSTOM_PARAMS, customParamJsonObject.toString())
                }
            }
            // The default writes "0.0", "0" and "0", which the readers parse back to 0f, 0 and 0.
            otherOptions.putString(ADF_LOAD_TIMEOUT, mLoadTimeout.toString())
            otherOptions.putString(ADF_NATIVE_AD_WIDTH, mNativeAdWidth.toString())
            otherOptions.putString(ADF_NATIVE_AD_HEIGHT, mNativeAdHeight.toString())

        } catch (ignored: Exception) {
        }

        return otherOptions
    }
}
