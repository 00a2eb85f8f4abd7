/*
 * Serializable request body carrying a single optional refresh token, defaulting to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequest(
    val refreshToken: String? = null
)
