/*
 * Serializable holder for the templates that matched a list request.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable

@Serializable
data class ListTemplatesResponse(
    val templates: List<Template>,
)
