/*
 * Serializable request carrying the old and the new password, each defaulting to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val oldPassword: String? = null,
    val newPassword: String? = null
)
