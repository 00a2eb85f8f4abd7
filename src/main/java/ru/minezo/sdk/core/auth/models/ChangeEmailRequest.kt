/*
 * Serializable request body holding the new email, which defaults to null when omitted.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class ChangeEmailRequest(
    val email: String? = null
)
