/*
 * The store of the access and refresh tokens, handed in by the program that uses the library, which
 * keeps them where it likes. A null token clears it.
 */
package ru.minezo.sdk.core

interface TokenProvider {
    suspend fun getAccessToken(): String?
    suspend fun getRefreshToken(): String?
    suspend fun onNewAccessToken(token: String?)
    suspend fun onNewRefreshToken(token: String?)
}
