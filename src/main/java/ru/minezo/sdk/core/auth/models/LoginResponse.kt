/*
 * Serializable pair of tokens returned by every login-type call.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val accessToken: String,
    val refreshToken: String,
)
