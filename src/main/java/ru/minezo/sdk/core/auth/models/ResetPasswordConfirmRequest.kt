/*
 * Serializable request carrying a verification token, code and new password, each defaulting to
 * null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
data class ResetPasswordConfirmRequest(
    val verificationToken: String? = null,
    val code: String? = null,
    val newPassword: String? = null
)
