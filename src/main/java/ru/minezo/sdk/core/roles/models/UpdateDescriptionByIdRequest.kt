/*
 * Serializable request pairing a numeric id with an optional description that defaults to null.
 */
package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDescriptionByIdRequest(
    val id: Int,
    val description: String? = null
)
