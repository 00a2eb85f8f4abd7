package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Запрос на сброс пароля по номеру телефона
 *
 * @property phoneNumber Номер телефона для сброса пароля
 */
@Serializable
data class ResetPasswordWithPhoneRequest(
    val phoneNumber: String? = null,
)
