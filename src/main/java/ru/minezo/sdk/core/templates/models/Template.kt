/*
 * Serializable notification template, as the template endpoints return it.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable
import ru.minezo.sdk.core.notifications.models.NotificationChannel

@Serializable
data class Template(
    val id: String,
    val name: String,
    val channel: NotificationChannel,
    val lang: String,
    val title: String,
    val content: String,
    val isActive: Boolean,
)
