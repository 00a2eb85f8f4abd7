/*
 * Serializable payload naming a provider and OAuth token, each defaulting to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class ConnectOAuthRequest(
    val provider: String? = null,
    val oauthToken: String? = null
)
