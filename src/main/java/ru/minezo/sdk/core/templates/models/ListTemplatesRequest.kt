/*
 * Serializable list filters, each defaulting to null; a null filter matches any template.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable
import ru.minezo.sdk.core.notifications.models.NotificationChannel

@Serializable
data class ListTemplatesRequest(
    val name: String? = null,
    val channel: NotificationChannel? = null,
    val lang: String? = null,
)
