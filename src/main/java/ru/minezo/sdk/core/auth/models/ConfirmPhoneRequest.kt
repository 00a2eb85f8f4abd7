package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Phone confirmation request
 *
 * @property verificationToken Verification token
 * @property code Verification code
 */
@Serializable
data class ConfirmPhoneRequest(
    val verificationToken: String? = null,
    val code: String? = null
)
