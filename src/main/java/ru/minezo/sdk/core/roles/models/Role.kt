/*
 * Serializable role; a missing description decodes to null through its default.
 */
package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

@Serializable
data class Role(
    val id: Int,
    val name: String,
    val description: String? = null,
)
