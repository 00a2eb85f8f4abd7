/*
 * Serializable payload naming only a provider, which defaults to null when omitted.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class DisconnectOAuthRequest(
    val provider: String? = null
)
