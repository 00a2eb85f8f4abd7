/*
 * Serializable request body describing a new template; all fields are required.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable
import ru.minezo.sdk.core.notifications.models.NotificationChannel

@Serializable
data class CreateTemplateRequest(
    val name: String,
    val channel: NotificationChannel,
    val lang: String,
    val title: String,
    val content: String,
)
