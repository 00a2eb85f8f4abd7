/*
 * Serializable payload carrying a single integer id, which decoding requires.
 */
package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

@Serializable
data class RoleByIdRequest(
    val id: Int,
)
