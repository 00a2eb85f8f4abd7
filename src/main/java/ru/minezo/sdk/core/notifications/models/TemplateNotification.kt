/*
 * Serializable notification request naming a template, with string key-value data that defaults to
 * empty.
 */
package ru.minezo.sdk.core.notifications.models

import kotlinx.serialization.Serializable

@Serializable
public data class TemplateNotification(
    val templateName: String,
    val data: Map<String, String> = emptyMap(),
)
