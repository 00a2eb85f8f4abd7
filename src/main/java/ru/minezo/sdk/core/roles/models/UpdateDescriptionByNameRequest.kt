/*
 * Same shape as the id-based request, but the target is selected by name instead.
 */
package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDescriptionByNameRequest(
    val name: String,
    val description: String? = null
)
