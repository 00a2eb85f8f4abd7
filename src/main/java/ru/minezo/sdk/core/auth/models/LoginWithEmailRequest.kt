/*
 * Carries the email and password for an email login request.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be absent when decoding.
 */
@Serializable
data class LoginWithEmailRequest(
    val email: String? = null,
    val password: String? = null
)
