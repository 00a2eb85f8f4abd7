package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable
import ru.minezo.sdk.core.notifications.models.NotificationChannel

/**
 * Запрос активного шаблона уведомления.
 */
@Serializable
public data class GetActiveTemplateRequest(
    val name: String,
    val channel: NotificationChannel,
    val lang: String,
)
