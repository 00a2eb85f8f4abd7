package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Ответ верификации, содержит токен верификации.
 *
 * @property verificationToken Токен верификации
 */
@Serializable
data class VerifyResponse(
    val verificationToken: String? = null
)
