/*
 * Serializable payload carrying a single name string, which decoding requires.
 */
package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

@Serializable
data class RoleByNameRequest(
    val name: String,
)
