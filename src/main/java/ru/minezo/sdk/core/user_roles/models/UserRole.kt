/*
 * Serializable role of a user, as listed by UserRolesResponse.
 */
package ru.minezo.sdk.core.user_roles.models

import kotlinx.serialization.Serializable

@Serializable
data class UserRole(
    val id: Int,
    val name: String,
)
