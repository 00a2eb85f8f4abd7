package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Запрос на сброс пароля по email
 *
 * @property email Адрес электронной почты для сброса пароля
 */
@Serializable
data class ResetPasswordWithEmailRequest(
    val email: String? = null,
)
