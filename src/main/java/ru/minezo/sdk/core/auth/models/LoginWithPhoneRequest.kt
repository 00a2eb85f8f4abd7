package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Аутентификация по номеру телефона
 *
 * @property phoneNumber Номер телефона.
 * @property password Пароль.
 */
@Serializable
public data class LoginWithPhoneRequest(
    val phoneNumber: String? = null,
    val password: String? = null,
)
