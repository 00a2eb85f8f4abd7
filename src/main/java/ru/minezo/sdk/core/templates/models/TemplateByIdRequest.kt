/*
 * Serializable request body that carries a single id string.
 */
package ru.minezo.sdk.core.templates.models

import kotlinx.serialization.Serializable

@Serializable
data class TemplateByIdRequest(val id: String)
