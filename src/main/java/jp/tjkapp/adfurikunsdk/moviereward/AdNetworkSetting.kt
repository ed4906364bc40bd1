package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

class AdNetworkSetting {
    companion object {
        /** True only when the bundle holds every parameter that the network needs, not blank. */
        fun isCheckParams(bundle: Bundle?, adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean {
            return bundle != null && adNetwork.requiredParams.all { !bundle.getString(it).isNullOrBlank() }
        }
    }
}
