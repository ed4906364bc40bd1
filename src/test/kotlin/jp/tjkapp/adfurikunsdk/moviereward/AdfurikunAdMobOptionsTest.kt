/*
 * Checks that the options an app sets survive the extras bundle: settingAdfurikunAdMobOptions
 * copies them into AdfurikunSdk's fields, and the convert readers return them from the bundle. It
 * also checks how the readers treat malformed strings, and that a missing bundle still sets test
 * mode.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdMobOptions.Companion.convertCustomParams
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdMobOptions.Companion.convertLoadTimeout
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdMobOptions.Companion.convertNativeAdHeight
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdMobOptions.Companion.convertNativeAdWidth
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdMobOptions.Companion.settingAdfurikunAdMobOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdfurikunAdMobOptionsTest {
    @Test
    fun optionsReachTheSdkAndTheReaders() {
        val bundle = AdfurikunAdMobOptions().apply {
            setDebugMode(true)
            setSoundState(true)
            setHasUserConsent(false)
            setChildDirected(true)
            setGoogleFamiliesPolicy(true)
            setApplicationForChild(true)
            setCustomParams(mapOf("level" to "5"))
            setLoadTimeout(1.5f)
            setNativeAdSize(320, 180)
        }.createExtrasBundle()

        // The SDK's test-mode switch comes from this argument, not from a bundle value.
        settingAdfurikunAdMobOptions(bundle, isTestMode = true)

        assertEquals(LogLevel.VERBOSE, AdfurikunSdk.mLogLevel)
        assertEquals(true, AdfurikunSdk.mSoundState)
        assertEquals(false, AdfurikunSdk.mHasUserConsent)
        assertEquals(true, AdfurikunSdk.mIsChildDirected)
        assertEquals(true, AdfurikunSdk.mIsGoogleFamiliesPolicy)
        assertEquals(true, AdfurikunSdk.mIsApplicationForChild)
        assertEquals(true, AdfurikunSdk.mIsAdNetworkTestMode)
        assertEquals(mapOf("level" to "5"), convertCustomParams(bundle))
        assertEquals(1.5f, convertLoadTimeout(bundle))
        assertEquals(320, convertNativeAdWidth(bundle))
        assertEquals(180, convertNativeAdHeight(bundle))
    }

    @Test
    fun readersFallBackOnMalformedValues() {
        val bundle = Bundle().apply {
            // Each value is stored as a string because the readers parse strings: broken JSON, a
            // non-number, and a decimal where a whole number is expected.
            putString("ADF_CUSTOM_PARAMS", "{level")
            putString("ADF_LOAD_TIMEOUT", "abc")
            putString("ADF_NATIVE_AD_WIDTH", "320.0")
        }

        // Each malformed value falls back to an empty or zero result instead of throwing.
        assertEquals(emptyMap<String, String>(), convertCustomParams(bundle))
        assertEquals(0f, convertLoadTimeout(bundle))
        assertEquals(0, convertNativeAdWidth(bundle))
    }

    @Test
    fun testModeIsSetWithoutBundleAndOnlyTrueTurnsLoggingOn() {
        AdfurikunSdk.setAdNetworkTestMode(false)
        settingAdfurikunAdMobOptions(null, isTestMode = true)
        assertTrue(AdfurikunSdk.mIsAdNetworkTestMode)

        AdfurikunSdk.setLogLevel(LogLevel.VERBOSE)
        // A debug value of "1" is not read as true, so the VERBOSE level set above is put back to
        // NONE.
        settingAdfurikunAdMobOptions(Bundle().apply { putString("ADF_DEBUG_MODE", "1") }, isTestMode = true)
        assertEquals(LogLevel.NONE, AdfurikunSdk.mLogLevel)
    }
}
