/*
 * Serializable body, visible only within this module, holding an optional refresh token that
 * defaults to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshTokenRequest(
    val refreshToken: String? = null
)
