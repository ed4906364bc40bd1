package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context

/**
 * The SDK's settings. The app hands in its context once, at its start; the AdMob options and the
 * ad network workers read the rest. A null Boolean? field means "not set".
 */
class AdfurikunSdk {
    companion object {
        var appContext: Context? = null
            private set

        internal var mLogLevel = LogLevel.NONE
        internal var mSoundState = false
        internal var mHasUserConsent: Boolean? = null
        internal var mIsChildDirected: Boolean? = null
        internal var mIsGoogleFamiliesPolicy: Boolean? = null
        internal var mIsApplicationForChild = false
        internal var mIsAdNetworkTestMode = false

        fun init(context: Context) {
            appContext = context.applicationContext
        }

        fun setLogLevel(logLevel: LogLevel) {
            mLogLevel = logLevel
        }

        fun setAdfurikunMovieSoundState(soundState: Boolean) {
            mSoundState = soundState
        }

        fun setHasUserConsent(hasUserConsent: Boolean?) {
            mHasUserConsent = hasUserConsent
        }

        fun setChildDirected(isChildDirected: Boolean?) {
            mIsChildDirected = isChildDirected
        }

        fun setGoogleFamiliesPolicy(isGoogleFamiliesPolicy: Boolean?) {
            mIsGoogleFamiliesPolicy = isGoogleFamiliesPolicy
        }

        fun applicationForChild() {
            mIsApplicationForChild = true
        }

        fun setAdNetworkTestMode(isTestMode: Boolean) {
            mIsAdNetworkTestMode = isTestMode
        }
    }
}
