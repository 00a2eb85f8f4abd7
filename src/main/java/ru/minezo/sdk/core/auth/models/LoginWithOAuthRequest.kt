package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

/**
 * Аутентификация через сторонний OAuth-провайдер.
 *
 * @property provider Имя провайдера авторизации.
 * @property oauthToken Данные для аутентификации, которые используются в обмене с провайдером авторизации.
 */
@Serializable
public data class LoginWithOAuthRequest(
    public val provider: String? = null,
    public val oauthToken: String? = null,
)
