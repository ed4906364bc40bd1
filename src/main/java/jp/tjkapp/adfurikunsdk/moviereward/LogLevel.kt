/*
 * NONE is the SDK's default; only VERBOSE lets LogUtil write.
 */
package jp.tjkapp.adfurikunsdk.moviereward

enum class LogLevel {
    VERBOSE,
    NONE
}
