// Stand-in for the maio SDK v2 (no ad server is reachable here; an app links the real SDK).
package jp.maio.sdk.android.v2

class Version private constructor() {
    override fun toString(): String = "2.0.0-stand-in"

    companion object {
        private val instance = Version()

        fun getInstance(): Version = instance
    }
}
