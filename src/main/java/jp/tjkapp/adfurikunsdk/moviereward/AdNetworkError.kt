package jp.tjkapp.adfurikunsdk.moviereward

/** What a worker's listener gets when an ad network fails to load. */
data class AdNetworkError(val adNetworkKey: String, val errorCode: Int)
