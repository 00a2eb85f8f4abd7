package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Завершение регистрации
 */
@Serializable
data class CompleteRegisterRequest(
    val verificationToken: String? = null,
    val password: String? = null,
    val code: String? = null
)
