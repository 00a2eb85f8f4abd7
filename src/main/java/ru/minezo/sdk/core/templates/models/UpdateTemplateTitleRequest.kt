/*
 * Serializable request body that pairs an id with a title string; both are required.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTemplateTitleRequest(
    val id: String,
    val title: String
)
