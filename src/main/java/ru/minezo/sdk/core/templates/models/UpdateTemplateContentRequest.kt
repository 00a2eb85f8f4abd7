/*
 * Serializable request body that pairs an id with a content string; both are required.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTemplateContentRequest(
    val id: String,
    val content: String
)
