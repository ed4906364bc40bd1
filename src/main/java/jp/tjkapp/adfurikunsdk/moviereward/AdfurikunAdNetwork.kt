package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunAdNetwork {
    /** Each ad network with the parameters that its worker needs. */
    enum class AdNetwork(vararg val requiredParams: String) {
        MAIO("spot_id")
    }
}
