package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Email confirmation request
 *
 * @property verificationToken Verification token
 * @property code Verification code
 */
@Serializable
data class ConfirmEmailRequest(
    val verificationToken: String? = null,
    val code: String? = null
)
