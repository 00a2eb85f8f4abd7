package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Изменение номера телефона
 */
@Serializable
data class ChangePhoneRequest(
    val phoneNumber: String? = null
)
