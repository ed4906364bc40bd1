package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context

/** Keeps each ad network's state per app id in the app's private storage. */
class FileUtil {
    enum class AdnwState {
        INITIALIZING,
        NOTHING
    }

    companion object {
        private const val ADNW_STATE_PREFIX = "adfurikun_adnw_state_"

        fun saveAdnwState(appId: String, adNetworkKey: String, state: AdnwState) {
            AdfurikunSdk.appContext
                ?.getSharedPreferences(ADNW_STATE_PREFIX + appId, Context.MODE_PRIVATE)
                ?.edit()
                ?.putString(adNetworkKey, state.name)
                ?.apply()
        }
    }
}
