/*
 * Serializable request body that carries one email address as a plain string.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class EmailRequest(
    val email: String
)
